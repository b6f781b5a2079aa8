/*
 * Tracks dragging a group cell with one pointer. startAction marks the cell as dragging, records
 * the cell's location and the touch point at the start, and turns on the editor controller's drag
 * optimisation; the getters expose those start values. finishAction reverses the flag and the
 * optimisation and clears the state.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.BaseEditorViewController;
import com.galvivel.app.mbpro.view.IGroupCell;

public class GroupDragService extends AbstractService {
	public static int IKICHI_GROUP_SELECT = 5;

	private IGroupCell _targetGroupCell;
	private boolean _actionStarted;
	private PointF _startPt;
	private PointF _targetGroupLocationWhenDragStart;
	public final PointF getStartPt(){
		return _startPt;
	}
	public final PointF getGroupCellLocationWhenDragStart(){
		return _targetGroupLocationWhenDragStart;
	}
	public final IGroupCell getTargetGroupCell(){
		return _targetGroupCell;
	}
	
	private Integer _pointerId;
	/**
	 * Returns 0 while idle.
	 */
	public final int getPointerId(){
		return _pointerId==null?0:_pointerId;
	}
	
	public final void startAction(
			MotionEvent event
			, int actionIndexDown
			, IGroupCell groupCell){
		
		// Without a group nothing is recorded and the action stays unstarted.
		if(groupCell == null){
			return;
		}
		
		_targetGroupCell = groupCell;
		_targetGroupCell.setUnderDragging(true);
		_targetGroupLocationWhenDragStart = new PointF(
				_targetGroupCell.getX()
				, _targetGroupCell.getY() );
		
		_pointerId = event.getPointerId(actionIndexDown);
		_startPt = new PointF(
				event.getX(actionIndexDown)
				, event.getY(actionIndexDown));
		_actionStarted = true;
		
		mEditorViewController.setOptimizeWhenDragGroup(true);
	}	

	
	private final BaseEditorViewController mEditorViewController;

	public GroupDragService(BaseEditorViewController editorViewController){
		mEditorViewController = editorViewController;
	}
	
	@Override
	public final boolean isActionStarted() {
		return _actionStarted;
	}
	@Override
	public final void finishAction(){
		// Precondition: startAction must have set a target cell, because the cell is used here
		// without a null check.
		_actionStarted = false;
		_targetGroupCell.setUnderDragging(false);
		mEditorViewController.setOptimizeWhenDragGroup(false);
		_targetGroupLocationWhenDragStart = null;
		_startPt = null;
		_targetGroupCell = null;
		_pointerId = null;
	}
}
