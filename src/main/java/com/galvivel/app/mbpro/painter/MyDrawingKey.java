/*
 * Extends DrawingKey so that strokes of the same color and width in different groups get different
 * keys, and a key's priority comes from its group. Color -16777216, width 4 and group uuid g1 give
 * "-16777216-4.0-g1"; with no group the key is "-16777216-4.0".
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Stroke;

/**
 *
 * Drawing key that also takes the group of the stroke into account.
 *
 */
class MyDrawingKey extends DrawingKey {
	private final IGroupForCell mGroupToBelong;

	MyDrawingKey(final Stroke s, final IGroupForCell groupToBelong) {
		super(s);
		mGroupToBelong = groupToBelong;
	}

	@Override
	protected final String createKey() {
		return toKey(getColor(), getWidth(), mGroupToBelong);
	}

	private static String toKey(final int color, final float width,
			final IGroupForCell g) {
		StringBuilder sb = new StringBuilder();
		sb.append(color).append('-').append(width);
		if (g != null) {
			sb.append('-').append(g.getUuid());
		}
		return sb.toString();
	}

	@Override
	public final int getPriority() {
		if (mGroupToBelong == null) {
			// means no priority.
			return Integer.MAX_VALUE;
		} else {
			return mGroupToBelong.getPriority();
		}
	}
}
