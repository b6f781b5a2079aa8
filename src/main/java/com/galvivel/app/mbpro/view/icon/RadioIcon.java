/*
 * Builds two concentric ovals over the padded bounds: the outer one fills the inner area and the
 * inner one is inset on every side. Both are mapped through the inherited matrix and returned
 * outer first.
 */
package com.galvivel.app.mbpro.view.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.ArrayList;
import java.util.List;

public class RadioIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {

		final RectF bounds = getBounds();
		final XPadding padding = getPadding();
		final float w = bounds.right - bounds.left - (padding.left + padding.right);
		final float h = bounds.bottom - bounds.top - (padding.top + padding.bottom);
		// 円、外側
		final RectF rectBigCircle = new RectF();
		rectBigCircle.left = 0;
		rectBigCircle.top = 0;
		rectBigCircle.right = w;
		rectBigCircle.bottom = h;

		final Path pathBigCircle = new Path();
		pathBigCircle.addArc(rectBigCircle, 0, 360); // 0-360

		// 円、内側
		final float pad = w * 0.2f;
		rectBigCircle.left = rectBigCircle.left + pad;
		rectBigCircle.top = rectBigCircle.top + pad;
		rectBigCircle.right = rectBigCircle.right - pad;
		rectBigCircle.bottom = rectBigCircle.bottom - pad;

		final Path pathSmallCircle = new Path();
		pathSmallCircle.addArc(rectBigCircle, 0, 360); // 0-360
		/**
		 * The following is used to convert an abstract coordinate system to an
		 * actual coordinate system.
		 */
		final Matrix matrix = createMatrix();
		pathBigCircle.transform(matrix);
		pathSmallCircle.transform(matrix);

		final List<Path> ret = new ArrayList<Path>();
		ret.add(pathBigCircle);
		ret.add(pathSmallCircle);
		return ret;
	}
}
