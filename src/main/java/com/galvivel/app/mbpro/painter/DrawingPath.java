/*
 * Pairs a drawing key with its path. Sorting compares the keys in reverse argument order, which
 * inverts the key ordering, so the lower priority sorts first.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.MyPath;

public class DrawingPath implements Comparable<DrawingPath>{
	private final IDrawingKey mKey;
    public final IDrawingKey getKey(){return mKey;}
	private final MyPath mPath;
    public final MyPath getPath(){return mPath;}


	public DrawingPath(
    		IDrawingKey key,
    		MyPath myPath
			){
    	mKey = key;
    	mPath = myPath;
    }

    public final void translate(float tx, float ty){
        mPath.translate(tx, ty);
    }


	@Override
	public final int compareTo(DrawingPath another) {
		return another.getKey().compareTo(mKey);
	}

}
