/*
 * Builds three paths over the padded bounds: an oval that fills the inner area, a small oval above
 * the centre and a closed rectangle below it. Each path is mapped through the inherited matrix,
 * and they are returned in that order.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.ArrayList;
import java.util.List;

public class GetInfoIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {

		final RectF r = getBounds();
		final XPadding padding = getPadding();
		final float w = r.right - r.left - (padding.left + padding.right);
		final float h = r.bottom - r.top - (padding.top + padding.bottom);
		// 円、外側、大
		final RectF bigCircle = new RectF();
		bigCircle.left = 0;
		bigCircle.top = 0;
		bigCircle.right = w;
		bigCircle.bottom = h;

		final Path pathBigCircle = new Path();
		pathBigCircle.addArc(bigCircle, 0, 360);
		// 文字
		final float padTxt = w * 0.4f;
		final float cap = (w / 4f) * 0.8f;
		final RectF rectTxt = new RectF();
		rectTxt.left = bigCircle.left + padTxt;
		// The vertical offsets also come from w. With a 100 by 100 inner area the small oval spans
		// (40,20)-(60,40). On a non-square area its height becomes h minus 0.8w.
		rectTxt.top = (bigCircle.top + padTxt) - cap;
		rectTxt.right = bigCircle.right - padTxt;
		rectTxt.bottom = bigCircle.bottom - padTxt - cap;

		final Path pathTxt = new Path();
		pathTxt.addArc(rectTxt, 0, 360);

		// I (1)
		final float dotR = (rectTxt.right - rectTxt.left) / 2f;
		final float dotCenterX = w / 2f;
		final float dotCenterY = h / 2f;
		final float dotY = h - cap;
		// For the same 100 by 100 area, half the stem is 5. This gives a rectangle from (45,50) to
		// (55,80), closed by the last lineTo back to its start.
		final float halfStemWidth = dotR / 2f;
		final float line0X = dotCenterX - halfStemWidth;
		final float line1X = dotCenterX + halfStemWidth;

		final Path pathI1 = new Path();
		pathI1.moveTo(line0X, dotCenterY);
		pathI1.lineTo(line1X, dotCenterY);
		pathI1.lineTo(line1X, dotY);
		pathI1.lineTo(line0X, dotY);
		pathI1.lineTo(line0X, dotCenterY);

		/**
		 * The following is used to convert an abstract coordinate system to an
		 * actual coordinate system.
		 */
		final Matrix matrix = createMatrix();
		pathBigCircle.transform(matrix);
		pathTxt.transform(matrix);
		pathI1.transform(matrix);

		final List<Path> ret = new ArrayList<Path>();
		ret.add(pathBigCircle);
		ret.add(pathTxt);
		ret.add(pathI1);
		return ret;
	}
}
