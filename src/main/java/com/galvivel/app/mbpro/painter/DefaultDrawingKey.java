/*
 * Drawing key whose text joins the stroke's color and width with a dash, so color -16777216 and
 * width 3.0 give "-16777216-3.0".
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Stroke;

public class DefaultDrawingKey extends DrawingKey {

    public DefaultDrawingKey(Stroke mStroke) {
        super(mStroke);
    }

    @Override
    protected String createKey() {
        return toKey(getColor(), getWidth());
    }

    private static String toKey(int color, float width) {
        return color+"-"+width;
    }
}
