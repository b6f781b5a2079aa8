/*
 * Holds shared colors and derives the progress stroke width from screen density; for example, 480
 * dpi gives 480 / 45 ≈ 10.7 pixels.
 */
package com.galvivel.app.mbpro.view

import android.graphics.Color

object ColorRes {
	val DEFAULT_BACKGROUND_COLOR= Color.argb(0xFF, 0xF0, 0xF0, 0xF0)
	
	val PROGRESS_BAR_BASE_COLOR		= Color.argb(0xFF, 0xCC, 0xCC, 0xCC)
	val PROGRESS_BAR_ACTIVE_COLOR	= Color.argb(0xFF, 0x40, 0x40, 0x40)
	
	fun toProgressBarStrokeWidth(dpi:Int ):Float {
		return dpi / 45.0f
	}
}
