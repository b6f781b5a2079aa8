/*
 * Wraps a Stroke with a hidden flag and two caches. The first is a Path that is rebuilt by the
 * given generator only when the stroke's update time differs from the time stored at the last
 * build. The second is a translated bounds rectangle that is rebuilt when any edge or the
 * translated left no longer matches. clearPathCache forces the next getPath call to rebuild.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;

public class StrokeCell implements IStrokeCell {
	@Override
	public final boolean isHidden() {
		return hidden;
	}

	@Override
	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	private final Stroke mStroke;

	@Override
	public final Stroke getStroke() {
		return mStroke;
	}

	public StrokeCell(final Stroke stroke) {
		this.mStroke = stroke;
		this.mCachePath = new Path();
	}

	
	// path cache
	private final Path mCachePath;
	/**
	 * Null means the path has never been built or was cleared.
	 */
	private Long cacheUpdateTime;
	
	private boolean hidden;

	@Override
	public final void clearPathCache() {
		cacheUpdateTime = null;
	}

	@Override
	public final Path getPath(final StrokePathGenenerator strokePathGenenerator) {

		if (cacheUpdateTime == null
				|| mStroke.getUpdateTime() != cacheUpdateTime.longValue()) {

			// Refills the same Path object, so a path returned earlier changes when it is rebuilt.
			strokePathGenenerator.buildPath(mCachePath, mStroke);
			cacheUpdateTime = mStroke.getUpdateTime();

		}

		return mCachePath;
	}


	@Override
	public final int getColor() {
		return this.mStroke.getColor();
	}
	
	@Override
	public final float getWidth() {
		return this.mStroke.getWidth();
	}
	
	@Override
	public final float[] getPts() {
		return this.mStroke.getPts();
	}
	
	@Override
	public final RectF getBounds() {
		return this.mStroke.getBounds();
	}

	private RectF _boundsRectOt;
	private float _left;
	
	/**
	 * Each rebuild allocates a new RectF, so rectangles returned earlier keep their old values.
	 */
	@Override
	public final RectF getBounds(final ObjectTranslation ot) {
		final RectF bounds = this.mStroke.getBounds();
		if (_boundsRectOt == null || _left != mStroke.getLeft() + ot.dx
				|| _boundsRectOt.left != bounds.left + ot.dx
				|| _boundsRectOt.top != bounds.top + ot.dy
				|| _boundsRectOt.right != bounds.right + ot.dx
				|| _boundsRectOt.bottom != bounds.bottom + ot.dy) {
			_left = (mStroke.getLeft() + ot.dx);
			_boundsRectOt = new RectF();
			_boundsRectOt.left = bounds.left + ot.dx;
			_boundsRectOt.top = bounds.top + ot.dy;
			_boundsRectOt.right = bounds.right + ot.dx;
			_boundsRectOt.bottom = bounds.bottom + ot.dy;
		}
		return _boundsRectOt;
	}
	
	
}
