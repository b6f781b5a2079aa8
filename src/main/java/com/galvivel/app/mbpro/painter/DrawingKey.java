/*
 * Base drawing key holding a color and a width. Subclasses supply the string key, which is built
 * lazily. Keys are ordered by priority, which is 0 unless overridden.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Stroke;

public abstract class DrawingKey implements IDrawingKey{
	private final int mColor;
	private final float mWidth;
	private String _key;

	public DrawingKey(Stroke mStroke) {
		this(mStroke.getColor(), 
				mStroke.getWidth()
				);
	}

	public DrawingKey(int color, float width) {
		mColor = color;
		mWidth = width;
	}

	@Override
	public final int getColor() {
		return this.mColor;
	}

	@Override
	public final float getWidth() {
		return this.mWidth;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	private String getKey() {
		if (null == _key) {
			_key = createKey();
		}
		return _key;
	}

	@Override
	public String toString() {
		return this.getKey();
	}

	protected abstract String createKey();

	@Override
	public final int compareTo(IDrawingKey another) {
		// Subtracts this priority from the other's, so the key with higher priority sorts first.
		// The result is clamped to -1, 0 or 1.
		int result = another.getPriority() - this.getPriority();
		if (result < 0) {
			return -1;
		} else if (result == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
