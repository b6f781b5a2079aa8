package com.galvivel.app.mbpro.view.icon;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;

import java.util.List;

/**
 * A trash can in one path, meant to be filled: handle, lid and a body narrowing to the bottom.
 */
public class TrashCanIcon extends AbstractIcon {

	@Override
	protected List<Path> createPathList() {

		final RectF bounds = getBounds();
		final XPadding padding = getPadding();
		final float w = bounds.right - bounds.left - (padding.left + padding.right);
		final float h = bounds.bottom - bounds.top - (padding.top + padding.bottom);

		final Path path = new Path();
		// handle
		path.addRect(w * 0.35f, 0, w * 0.65f, h * 0.1f, Path.Direction.CW);
		// lid
		path.addRect(w * 0.05f, h * 0.1f, w * 0.95f, h * 0.22f, Path.Direction.CW);
		// body
		path.moveTo(w * 0.12f, h * 0.28f);
		path.lineTo(w * 0.88f, h * 0.28f);
		path.lineTo(w * 0.8f, h);
		path.lineTo(w * 0.2f, h);
		path.close();

		path.transform(createMatrix());

		return createPathList(path);
	}
}
