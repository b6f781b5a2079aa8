/*
 * Tracks drawing a new freehand stroke for a node. startAction creates a TmpStrokeCell with the
 * selected pen's colour and width, seeds it with the start point, and remembers the pointer id and
 * the node. addPoint extends the stroke while one is active and is ignored otherwise; finishAction
 * drops all of it.
 */
package com.galvivel.app.mbpro.service;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.config.CurrentSelectedPenConfig;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.TmpStrokeCell;

public class NewStrokeService extends AbstractService {
	private boolean _actionStarted;
	private Integer _pointerId;
	
	private TmpStrokeCell _strokeCell;
	public final TmpStrokeCell getTmpStrokeCell(){
		return _strokeCell;
	}
	public final void addPoint(float x,  float y){
		if(_strokeCell != null){
			_strokeCell.addPoint(x, y);
		}
	}
			
	/**
	 * Returns 0 while no stroke is in progress.
	 */
	public final int getPointerId(){
		return _pointerId==null?0:_pointerId;
	}
	
	
	private Node _node;
	public final Node getNode(){
		return _node;
	}
	
	
	public final void startAction(MotionEvent event, 
			int pointerIndex, 
			float currentPtX,
			float currentPtY, 
			Node node,
			CurrentSelectedPenConfig penConfig){
		
		_node = node;
		_strokeCell = new TmpStrokeCell(
				penConfig.getColor()
				, penConfig.getStrokeWidth());
		_strokeCell.addPoint(currentPtX, currentPtY);
		_pointerId = event.getPointerId(pointerIndex);
		
		_actionStarted = true;
	}
	@Override
	public final boolean isActionStarted() {
		return _actionStarted;
	}
	@Override
	public final void finishAction(){
		_actionStarted = false;
		_strokeCell = null;
		_pointerId = null;
		_node = null;
	}
	
	// void cancel()
	// isCanceled()
	// は AbstractService にある
}
