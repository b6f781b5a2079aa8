/*
 * Tracks dragging out a new connection from an existing node. startAction blocks background
 * shifting and records the start point, the pointer and whether the right plus handle was used. It
 * then builds a TmpConnectionObject from a DummyNodeCell made from the origin, with the origin's
 * branch colour and side. finishAction lifts the block and drops the origin, pointer and
 * connection; cancel sets its flag first.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.TmpConnectionObject;

public class NodeCreateService {
	private INodeCell _nodeCellOrigin;
	private TmpConnectionObject _tmpConnectionObject;
	private boolean _actionStarted;
	private boolean _canceled;
	private PointF _startPt;
	/**
	 * Whether the node creating action
	 * was started from the right plus handle.
	 */
	private boolean _startFromRightPlus;
	public final INodeCell getNodeCellOrigin(){
		return _nodeCellOrigin;
	}
	private Integer _pointerId;
	/**
	 * Null while no action is running.
	 */
	public final Integer getPointerId(){
		return _pointerId;
	}
	public final boolean isStartFromRightPlus(){
		return _startFromRightPlus;
	}
	private final MapViewController mMapViewController;
	public NodeCreateService(MapViewController mapViewController){
		mMapViewController = mapViewController;
	}
	
	
	public final void startAction(
			MotionEvent event
			, int actionIndexDown
			, INodeCell nodeCell
			, boolean startFromRightPlus
			, BackgroundShiftService backgroundShiftService){
		
		// nodeCell must not be null, because its node and side are read below without a check.
		_nodeCellOrigin = nodeCell;
		_backgroundShiftService = backgroundShiftService;
		if(backgroundShiftService != null){
			backgroundShiftService.setPreventDefault(true);
		}
		
		_startPt = new PointF(event.getX(actionIndexDown), event.getY(actionIndexDown));
		_startFromRightPlus = startFromRightPlus;
		_pointerId = event.getPointerId(actionIndexDown);
		final DummyNodeCell dummyNodeCell =  DummyNodeCell.getInstance(nodeCell);
		final int branchColor = nodeCell.getNode().getBranchColor();
		final boolean isLeftType = nodeCell.isTypeLeft();
		_tmpConnectionObject = 
				new TmpConnectionObject(mMapViewController, 
				dummyNodeCell, branchColor, isLeftType, _startPt);
		_actionStarted = true;
	}
	public final TmpConnectionObject getTmpConnectionObject(){
		return _tmpConnectionObject;
	}
	
	
	// --------------------------------
	// action
	// --------------------------------
	public final boolean isCanceled(){
		return _canceled;
	}

	public final void cancel(){
		_canceled = true;
		finishAction(); // last
	}
	
	public final boolean isActionStarted(){
		return _actionStarted;
	}

	private BackgroundShiftService _backgroundShiftService;
	
	public final void finishAction(){
		_actionStarted = false;
		// Releases the block set in startAction so panning resumes.
		if(_backgroundShiftService != null){
			_backgroundShiftService.setPreventDefault(false);
		}
		_backgroundShiftService = null;
	
		_canceled = false;
		_nodeCellOrigin = null;
		_pointerId = null;
		_tmpConnectionObject = null;
	}
	// --------------------------------
}
