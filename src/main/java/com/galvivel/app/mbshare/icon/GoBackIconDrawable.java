/*
 * Draws the SVGRes.GO_BACK outline through MyIconShape at the offset AbstractIconDrawable passes
 * in.
 */
package com.galvivel.app.mbshare.icon;

import android.graphics.drawable.shapes.Shape;

import com.galvivel.app.mbpro.icon.SVGRes;

public class GoBackIconDrawable extends AbstractIconDrawable {
	@Override
	protected final Shape createShape(final float dx, final float dy){
		return new MyIconShape(SVGRes.GO_BACK, dx, dy);
	}
}
