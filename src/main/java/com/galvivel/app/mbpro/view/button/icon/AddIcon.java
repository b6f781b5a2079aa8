/*
 * Draws a plus sign as two crossing strokes in one Path, inset from the padded area.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public class AddIcon extends AbstractIcon {

    @Override
    protected List<Path> createPathList() {

	final RectF bounds = getBounds();
	if(bounds == null){
	    return new ArrayList<Path>();
	}
	final XPadding padding = getPadding();
	final float w = (bounds.right - bounds.left)
	    - (padding.left + padding.right);

	final float h = (bounds.bottom - bounds.top)
	    - (padding.top + padding.bottom);

	// The inset is a tenth of the width at every end, the vertical ends included; with w = 100 and
	// h = 80 the vertical stroke runs from y = 10 to y = 70.
	final float sideDW = w * 0.1f; // 辺が w の四角のマージン

	final PointF top =
	    new PointF(w * 0.5f, sideDW);

	final PointF bottom =
	    new PointF(w * 0.5f, h -sideDW);

	final PointF left =
	    new PointF(sideDW, h * 0.5f);

	final PointF right =
	    new PointF(w - sideDW, h * 0.5f);

	Path path = new Path();
	path.moveTo(top.x, top.y);
	path.lineTo(bottom.x, bottom.y);
	path.moveTo(left.x, left.y);
	path.lineTo(right.x, right.y);

	path.transform(createMatrix());
	
	return createPathList(path);
    }
}
