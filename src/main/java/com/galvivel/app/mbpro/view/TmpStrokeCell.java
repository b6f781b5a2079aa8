/*
 * Records a stroke's points as a flat list of alternating x and y values, and lazily builds cached
 * views of them: a float array, a bounding rect, and a rect shifted by a translation. Every
 * mutation runs under the list's lock and drops all three caches, so the next getter rebuilds them
 * from the current points. The plain bounds come from getPts, and the translated bounds are built
 * from the plain bounds.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.utils.PointUtilsForStroke;

import java.util.ArrayList;
import java.util.List;

public class TmpStrokeCell implements ICell,ITmpStrokeCell{ 
	/**
	 * Holds x then y for each point, so after addPoint(3,4) and addPoint(5,6) it holds [3,4,5,6];
	 * this list is also the lock for every change.
	 */
	private final List<Float> mPtList=new ArrayList<Float>();
	private final int mColor;
	private final float mWidth;
	public final float getWidth(){return mWidth;}
	public final int getColor(){return mColor;}
	public TmpStrokeCell(int color,float width){
		mColor=color;
		mWidth=width;
	}
	/**
	 * Cache of mPtList as an array, null whenever points have changed since it was last built.
	 */
	private float[] _pts;
	public final float[] getPts(){
		// Rebuilds only when the cache is null, copying under the lock so the size and the
		// elements read come from the same list state.
		if(null==_pts){
			synchronized(mPtList){
				final int size=mPtList.size();
				_pts=new float[size];
				for(int i=0;size>i;++i){
					_pts[i]=mPtList.get(i);
				}
			}
		}
		return _pts;
	}
	public final void clearPts(){
		synchronized(mPtList){
			mPtList.clear();
			_pts=null;
			_bounds=null;
			_bounds2=null;
		}
	}
	public final void addPoint(float x,float y){
		synchronized(mPtList){
			mPtList.add(Float.valueOf(x));
			mPtList.add(Float.valueOf(y));
			_pts=null;
			_bounds=null;
			_bounds2=null;
		}
	}
	private RectF _bounds;
	/**
	 * Cached rect computed by PointUtilsForStroke from the array returned by getPts, and kept
	 * until addPoint or clearPts clears it.
	 */
	public final RectF getBounds(){
		if(null==_bounds){
			final PointUtilsForStroke ptUtils=
				PointUtilsForStroke.getInstanceFrom(getPts());
			_bounds=new RectF(
					ptUtils.getLeft().floatValue(),
					ptUtils.getTop().floatValue(),
					ptUtils.getRight().floatValue(),
					ptUtils.getBottom().floatValue());
		}
		return _bounds;
	}
	private RectF _bounds2;
	private float _bounds2Dx,_bounds2Dy;
	/**
	 * The translation is applied when this cache is built. Later calls return that rect until
	 * points or the translation change.
	 */
	public final RectF getBounds(ObjectTranslation translation){
		// Rebuilt when there is no cache or either offset differs from the one it was built with,
		// e.g. bounds left 10 with dx 5 gives left 15.
		if(null==_bounds2||_bounds2Dx!=translation.dx||_bounds2Dy!=translation.dy){
			_bounds2Dx=translation.dx;
			_bounds2Dy=translation.dy;
			final RectF bounds=getBounds();
			_bounds2=new RectF(
					bounds.left+translation.dx,
					bounds.top+translation.dy,
					bounds.right+translation.dx,
					bounds.bottom+translation.dy);
		}
		return _bounds2;
	}
}
