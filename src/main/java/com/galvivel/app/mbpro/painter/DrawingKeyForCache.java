/*
 * Drawing key rebuilt from stored values: the color, width, priority and key text are given
 * directly instead of being derived from a stroke.
 */
package com.galvivel.app.mbpro.painter;

public class DrawingKeyForCache implements IDrawingKey {
	private final int mColor;
	private final float mWidth;
	private final int mPriority;
	private final String mKey;

	@Override
	public final int getColor(){
		return mColor;
	}
	@Override
	public final float getWidth(){
		return mWidth;
	}
	@Override
	public final int getPriority(){
		return mPriority;
	}
	@Override
	public final String toString(){
		return mKey;
	}

	public DrawingKeyForCache(int color, float width, int priority, String key){
		mColor = color;
		mWidth = width;
		mPriority = priority;
		mKey = key;
	}

	@Override
	public final int compareTo( IDrawingKey another ) {
		// Same ordering as DrawingKey. For example, priority 2 here against 5 in the other key
		// gives 3, which returns 1, so the higher priority comes first.
		int result = another.getPriority() - mPriority;
		if (result < 0) {
			return -1;
		} else if (result == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
