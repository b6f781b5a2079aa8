/*
 * Draws a rectangle inset from every edge, light grey when unselected and black when selected,
 * with the selection held in its own field.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CheckBoxView extends View {

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean _selected;

    @Override
    public boolean isSelected() {
        return this._selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this._selected = selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A new Paint is allocated on every draw.
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        if (isSelected()) {
            paint.setColor(Color.BLACK);
        }
        int w = getWidth();
        int h = getHeight();

        // The inset is 10% of the width on all four sides, including top and bottom; for example,
        // width 100 and height 60 give r=10 and the rect (10,10,90,50).
        float r = w * 0.1f;
        float left = 0.0f + r;
        float top = 0.0f + r;
        float right = w - r;
        float bottom = h - r;
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRect(rectF, paint);
    }


}
