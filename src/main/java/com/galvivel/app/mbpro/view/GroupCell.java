package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupForCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Position and bounds are read through from the group on each call, never copied.
 */
public class GroupCell extends AbstractGroupCell{
	/**
	 * The same list is returned, so callers' changes show in this cell.
	 */
	private List<String> mStrokeUuidList=new ArrayList<String>();
	public GroupCell(Group group){
		mGroup=group;
	}
	@Override
	public List<String> getStrokeUuidList(){
		return mStrokeUuidList;
		
	}
	private final IGroupForCell mGroup;	
	@Override
	public final IGroupForCell getGroup(){
		return mGroup;
	}
	/**
	 * '---------------------------------------
	 * '        getX
	 * '---------------------------------------
	 * @return x
	 */
	@Override
	public final float getX() {
		return mGroup.getX();
	}
	@Override
	public final float getX(final ObjectTranslation ot) {
		return mGroup.getX()+ ot.getDx();
	}
	@Override
	public float getY(){
		return mGroup.getY();
	}
	@Override
	public float getY(final ObjectTranslation ot){
		return mGroup.getY()+ ot.getDy();
	}
	public float getWidth(){
		return mGroup.getWidth();
	}
	public float getHeight(){
		return mGroup.getHeight();
	}
	@Override
	public final RectF getBounds() {
		return mGroup.getBounds();
	}
	private RectF _boundsWithOt;
	private float _prevXWithOt;
	private float _prevYWithOt;
	private float _prevWidthWithOt;
	private float _prevHeightWithOt;
	/**
	 * Returns the translated bounds, recreated only when the translated position or the size changes.
	 */
	@Override
	public final RectF getBounds(ObjectTranslation ot) {
		// The cache is checked against the translated x and y and the group's width and height.
		if(((_boundsWithOt==null) ||(_prevXWithOt!=mGroup.getX()+ ot.getDx()) ||(_prevYWithOt!=mGroup.getY()+ ot.getDy())
				||(_prevWidthWithOt!=mGroup.getBounds().width()) ||(_prevHeightWithOt!=mGroup.getBounds().height()))){
			_boundsWithOt = createBounds(mGroup, ot);
			_prevXWithOt = mGroup.getX()+ ot.getDx();
			_prevYWithOt = mGroup.getY()+ ot.getDy();
			_prevWidthWithOt = mGroup.getBounds().width();
			_prevHeightWithOt = mGroup.getBounds().height();
		}
		// The same RectF is returned until the position or size changes, so callers must not modify it.
		return _boundsWithOt;
	}

	/**
	 * '---------------------------------------
	 * '        createBounds
	 * '---------------------------------------
	 */
	private static RectF createBounds(IGroupForCell group,ObjectTranslation ot){
		RectF bounds = group.getBounds();
		// Each edge is shifted by the translation, e.g. left 10 with dx 5 gives 15.
		return new RectF(
				bounds.left+ot.getDx(),
				bounds.top+ot.getDy(),
				bounds.right+ot.getDx(),
				bounds.bottom+ot.getDy());
	}
	@Override
	public boolean isTemporary() {
		return false;
	}
}
