/*
 * Temporary group cell over a list of stroke cells, backed by a TmpGroup that has a random UUID
 * and whose center and size come from the strokes' bounding box. Setting the dragging flag hides
 * or shows every member stroke cell. Bounds with an object translation are cached and rebuilt only
 * when the translated center changes.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.PointUtilsForStrokeList2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TmpGroupCell extends AbstractGroupCell {

	private final TmpGroup mTmpGroup;
	private final List<IStrokeCell> mStrokeCellList;

	/**
	 * Stores the center and a fixed size; set moves the center while the width and height stay the
	 * same.
	 */
	private static class TmpGroup implements IGroupForCell {
		private final String mUuid = UUID.randomUUID().toString();
		private float x;
		private float y;
		private final float mWidth;
		private final float mHeight;

		TmpGroup(float left, float top, float right, float bottom) {
			// Example: left 10 and right 30 give x 20 and width 20; abs keeps the size positive if
			// the corners are swapped.
			this.x = (left + right) / 2.0f;
			this.y = (top + bottom) / 2.0f;
			this.mWidth = Math.abs(right - left);
			this.mHeight = Math.abs(bottom - top);
		}

		@Override
		public String getUuid() {
			return mUuid;
		}

		@Override
		public void set(float x, float y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public float getX() {
			return x;
		}

		@Override
		public float getY() {
			return y;
		}

		@Override
		public float getWidth() {
			return mWidth;
		}

		@Override
		public float getHeight() {
			return mHeight;
		}

		@Override
		public RectF getBounds() {
			final float left = getX() - mWidth / 2.0f;
			final float top = getY() - mHeight / 2.0f;
			final float right = left + mWidth;
			final float bottom = top + mHeight;
			return new RectF(left, top, right, bottom);
		}

		@Override
		public boolean isInGroup() {
			return false;
		}

		@Override
		public int getPriority() {
			return 0;
		}

	}

	@Override
	public final IGroupForCell getGroup() {
		return mTmpGroup;
	}

	private List<String> strokeUuidList;

	@Override
	public final List<String> getStrokeUuidList() {
		// Built once on first use, so later changes to the stroke cell list are not reflected.
		if (strokeUuidList == null) {
			strokeUuidList = new ArrayList<String>();
			for (final IStrokeCell sc : mStrokeCellList) {
				strokeUuidList.add(sc.getStroke().getUuid());
			}
		}
		return strokeUuidList;
	}

	public static TmpGroupCell getInstanceFromStrokeCellList(
			List<IStrokeCell> strokeCellList) {
		final TmpGroup tmpGroup = createTmpGroup(toStrokeList(strokeCellList));
		// A null or empty list yields a zero-size group at the origin, and a null list is replaced
		// by an empty one so setUnderDragging can loop over it.
		if (tmpGroup == null || strokeCellList == null) {
			return new TmpGroupCell(new TmpGroup(0.0f, 0.0f, 0.0f, 0.0f),
					strokeCellList == null ? new ArrayList<IStrokeCell>() : strokeCellList);
		}
		return new TmpGroupCell(tmpGroup, strokeCellList);
	}

	private static List<Stroke> toStrokeList(List<IStrokeCell> strokeCellList) {
		if (strokeCellList == null) {
			return new ArrayList<Stroke>();
		}
		final List<Stroke> strokeList = new ArrayList<Stroke>();
		for (final IStrokeCell sc : strokeCellList) {
			strokeList.add(sc.getStroke());
		}
		return strokeList;
	}

	private static TmpGroup createTmpGroup(List<Stroke> strokeList) {
		if (strokeList == null || strokeList.size() == 0) {
			return null;
		}
		// The group bounds are the extents over all strokes in the list.
		final float left = PointUtilsForStrokeList2.getLeft(strokeList);
		final float top = PointUtilsForStrokeList2.getTop(strokeList);
		final float right = PointUtilsForStrokeList2.getRight(strokeList);
		final float bottom = PointUtilsForStrokeList2.getBottom(strokeList);
		return new TmpGroup(left, top, right, bottom);
	}

	@Override
	public final void setUnderDragging(boolean underDragging) {
		super.setUnderDragging(underDragging);
		for (final IStrokeCell sc : mStrokeCellList) {
			sc.setHidden(underDragging);
		}
	}

	private TmpGroupCell(TmpGroup tmpGroup, List<IStrokeCell> strokeCellList) {
		this.mTmpGroup = tmpGroup;
		this.mStrokeCellList = strokeCellList;
	}

	@Override
	public final float getX() {
		return mTmpGroup.getX();
	}

	@Override
	public final float getX(ObjectTranslation ot) {
		return mTmpGroup.getX() + ot.getDx();
	}

	@Override
	public float getY() {
		return mTmpGroup.getY();
	}

	@Override
	public float getY(ObjectTranslation ot) {
		return mTmpGroup.getY() + ot.getDy();
	}

	public float getWidth() {
		return mTmpGroup.getWidth();
	}

	public float getHeight() {
		return mTmpGroup.getHeight();
	}

	@Override
	public final RectF getBounds() {
		return mTmpGroup.getBounds();
	}

	private RectF _boundsWithOt;
	private float _prevXWithOt;
	private float _prevYWithOt;

	@Override
	public final RectF getBounds(ObjectTranslation ot) {
		// The translated center is enough as a cache key because the width and height never
		// change; the same RectF instance is returned on every hit.
		if (_boundsWithOt == null || _prevXWithOt != mTmpGroup.getX()
				+ ot.getDx() || _prevYWithOt != mTmpGroup.getY() + ot.getDy()) {
			_boundsWithOt = createBounds(mTmpGroup, ot);
			_prevXWithOt = mTmpGroup.getX() + ot.getDx();
			_prevYWithOt = mTmpGroup.getY() + ot.getDy();
		}
		return _boundsWithOt;
	}

	/**
	 * Shifts each edge by the translation, so dx 5 turns left 10 into 15.
	 */
	private static RectF createBounds(IGroupForCell ig, ObjectTranslation ot) {
		final RectF r = ig.getBounds();
		return new RectF(r.left + ot.getDx(), r.top + ot.getDy(), r.right
				+ ot.getDx(), r.bottom + ot.getDy());
	}

	@Override
	public final boolean isTemporary() {
		return true;
	}

}
