/*
 * Tracks one stroke-erasing touch. startAction records the pointer id, callers set the current
 * delete point, and finishAction clears both; getR gives the hit radius.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.view.BaseBoardView;

public class DeleteStrokeService extends AbstractService {
	private boolean _actionStarted;
	private Integer _pointerId;
	
	private PointF deletePoint;
	
	public PointF getDeletePoint() {
		return deletePoint;
	}

	public void setDeletePoint(PointF deletePoint) {
		this.deletePoint = deletePoint;
	}

	/**
	 * Returns 0 when no action is running.
	 */
	public final int getPointerId(){
		return _pointerId==null?0:_pointerId;
	}
	
	public final void startAction(MotionEvent event, int index){
		_pointerId = event.getPointerId(index);
		
		_actionStarted = true;
	}
	
	@Override
	public final boolean isActionStarted() {
		return _actionStarted;
	}
	@Override
	public final void finishAction(){
		_actionStarted = false;
		_pointerId = null;
		setDeletePoint(null);
	}
	
	private final float mR;
	public final float getR(){
		return mR;
	}
	public DeleteStrokeService(BaseBoardView baseBoardView){
		// Six density-independent pixels converted to screen pixels, for example 18 on a display
		// with density 3.0.
		mR = 6.0f * baseBoardView.getContext().getResources().getDisplayMetrics().density;
	}
}
