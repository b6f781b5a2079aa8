/*
 * Draws a horizontal progress bar centred in the view: a light track across the middle 80% of the
 * width, with a dark segment over it whose length follows the progress value. setProgress stores
 * the value and invalidates the view, so the next onDraw draws both lines again with the one
 * reused Path. Both constructors build the same paints, background and path.
 */
package com.galvivel.app.mbpro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

class NowLoadingView : View
{
    private val strokePaintA:Paint
    private val strokePaintB:Paint
    private val bounds:RectF
    private val path:Path

    // Treated as a fraction: 0 draws no dark segment and 1 fills the track. The value is not
    // clamped, so anything outside that range runs past the track's ends or backwards.
    private var progressValue = 0.0f

    fun setProgress(value: Float) {
        progressValue = value
        invalidate()
    }

    constructor( context:Context ) : super(context) {
        val dpi = resources.displayMetrics.densityDpi
        val sw = ColorRes.toProgressBarStrokeWidth(dpi)
        strokePaintA = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = sw
            color = ColorRes.PROGRESS_BAR_BASE_COLOR
        }
        strokePaintB = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = sw
            color = ColorRes.PROGRESS_BAR_ACTIVE_COLOR
        }
        background = ColorDrawable(ColorRes.DEFAULT_BACKGROUND_COLOR)
        bounds = RectF()
        path = Path()
    }

    constructor( context:Context, attrs:AttributeSet ) : super(context,attrs) {
        val dpi = resources.displayMetrics.densityDpi
        val sw = ColorRes.toProgressBarStrokeWidth(dpi)
        strokePaintA = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = sw
            color = ColorRes.PROGRESS_BAR_BASE_COLOR
        }
        strokePaintB = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = sw
            color = ColorRes.PROGRESS_BAR_ACTIVE_COLOR
        }
        background = ColorDrawable(ColorRes.DEFAULT_BACKGROUND_COLOR)
        bounds = RectF()
        path = Path()
    }

    override fun onDraw( canvas:Canvas ) {
        super.onDraw(canvas)
        val WIDTH = width
        val HEIGHT = height
        // 80%幅
        val PROGRESS_RATIO = 0.8f
        val L = WIDTH * PROGRESS_RATIO
        val W = WIDTH
        val H = HEIGHT / 2f
        // X座標のスタート位置
        val SX = (W - L) / 2f
        path.reset()
        path.moveTo(SX, H)
        path.lineTo(W - SX, H)
        canvas.drawPath(path, strokePaintA)

        path.reset()
        path.moveTo(SX, H)
        path.lineTo(SX + (L * this.progressValue), H)
        canvas.drawPath(path, strokePaintB)
    }
}
