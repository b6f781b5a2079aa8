/*
 * Draws a radio-style icon in grey: nothing while myEnabled is false, otherwise the outline path,
 * plus a filled inner path when myChecked is true. The icon object and both paints are created
 * once and reused on every draw, with only the bounds recomputed each time.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivel.app.mbpro.painter.CellPaintFactory;
import com.galvivel.app.mbpro.view.icon.RadioIcon;

public class EditButtonView extends View {


    public EditButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to false, so nothing is drawn until setMyEnabled(true) is called.
     */
    private boolean myEnabled;

    public boolean isMyEnabled() {
        return myEnabled;
    }

    public void setMyEnabled(boolean b) {
        this.myEnabled = b;
    }

    private boolean myChecked;

    public boolean isMyChecked() {
        return myChecked;
    }

    public void setMyChecked(boolean b) {
        this.myChecked = b;
    }

    private Paint _paintAsFill;

    /**
     * Paints start from the factory's default stroke paint, are coloured grey, and are built on
     * first draw.
     */
    private Paint getPaintAsFill() {
        if (this._paintAsFill == null) {
            this._paintAsFill = CellPaintFactory.createDefaultStrokePaint();
            this._paintAsFill.setStyle(Paint.Style.FILL);
            this._paintAsFill.setColor(Color.GRAY);
        }
        return _paintAsFill;
    }

    private Paint _paintAsStroke;

    private Paint getPaintAsStroke() {
        if (this._paintAsStroke == null) {
            this._paintAsStroke = CellPaintFactory.createDefaultStrokePaint();
            this._paintAsStroke.setStyle(Paint.Style.STROKE);
            this._paintAsStroke.setColor(Color.GRAY);
        }
        return _paintAsStroke;
    }

    /**
     * The bounds are reset on every draw, so the icon's paths follow the current view size.
     */
    private final RadioIcon icon = new RadioIcon();

    @Override
    public void onDraw(Canvas canvas) {

        if (myEnabled == false) {
            return;
        }

        float W = getWidth();
        float H = getHeight();
        // Skips drawing before layout, while either size is still zero.
        if (W > 0 && H > 0) {

            // The margin is taken from the width for all sides; for example, W=50 and H=40 give
            // P=10 and bounds (10,10,40,30).
            float P = W * 0.2f;


            RectF rectF = new RectF(P, P, W-P, H-P);
            icon.setBounds(rectF);

            // Path 0 is always stroked and path 1 is filled only when checked, so the icon's path
            // list needs at least two entries in the checked state.
            if (myChecked) {
                Path path = icon.getPathList().get(0);
                canvas.drawPath(path, getPaintAsStroke());
                Path path1 = icon.getPathList().get(1);
                canvas.drawPath(path1, getPaintAsFill());
            } else {
                Path path = icon.getPathList().get(0);
                canvas.drawPath(path, getPaintAsStroke());
            }

        }
    }

}
