/*
 * Tracks resizing of the centre node by dragging one pointer relative to the node's centre.
 * startAction blocks background shifting, marks the node as being resized and stores the starting
 * distance from its centre. calcKyori(cm, event) gives the current distance for the same pointer,
 * so callers can compare it with getKyori. finishAction undoes both flags and clears the state.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.INodeCell;

public class CenterNodeResizeService {
	private boolean _actionStarted;
	private Integer _pointerId;
	private BackgroundShiftService _backgroundShiftService;
	
	private INodeCell _nodeCell;
	public final INodeCell getNodeCell(){
		return _nodeCell;
	}
	
	public final Integer getPointerId(){
		return _pointerId;
	}
	
	private double _kyori;
	public final double getKyori(){
		return _kyori;
	}
	public final void startAction(
			MotionEvent event
			, int actionIndex
			, INodeCell nodeCell
			, ICanvasMatrix cm
			, BackgroundShiftService backgroundShiftService){
		_backgroundShiftService = backgroundShiftService;
		if(backgroundShiftService != null){
			backgroundShiftService.setPreventDefault(true);
		}
		_nodeCell = nodeCell;
		if(nodeCell != null){
			nodeCell.setUnderCenterNodeResizing(true);
		}
		_pointerId = event.getPointerId(actionIndex);
		
		_kyori = calcKyori(cm
				, event.getX(actionIndex)
				, event.getY(actionIndex)
				, _nodeCell);  
		_actionStarted = true;
	}
	/**
	 * Returns 0 when no pointer is tracked or when the tracked pointer is absent from this event.
	 */
	public final double calcKyori(ICanvasMatrix cm, MotionEvent event){
		if(_pointerId == null){
			return 0.0f;
		}
		final int index = event.findPointerIndex(_pointerId);
		if(index < 0){
			return 0.0f;
		}
		return calcKyori(cm, event.getX(index), event.getY(index), _nodeCell);
	}
	// distance from the center of the node to the given device point, in virtual coordinates
	private static double calcKyori(ICanvasMatrix cm, float x, float y, INodeCell nodeCell){
		if(nodeCell == null){
			return 0.0f;
		}
		final float cx = cm.deviceToVirtualX(x);
		final float cy = cm.deviceToVirtualY(y);
		// The touch point is converted to virtual coordinates before it is compared with the node
		// bounds. For example, a bounds centre of (100,50) and a converted touch at (103,54) give
		// a distance of 5.
		final RectF b = nodeCell.getBounds(cm.getObjectTranslation());
		final float nx = (b.left + b.right)/2.0f;
		final float ny = (b.top + b.bottom)/2.0f;
		return Math.sqrt(
				Math.pow( (double) (nx - cx), 2.0) + Math.pow( (double) (ny - cy), 2.0));
	}

	public final boolean isActionStarted() {
		return _actionStarted;
	}
	
	private boolean _canceled;
	public final boolean isCanceled(){
		return _canceled;
	}
	
	public final void cancel(){
		_canceled = true;
		finishAction();
	}
	/**
	 * Releases the background-shift block so panning works again after the resize.
	 */
	public final void finishAction(){
		_actionStarted = false;
		if(_backgroundShiftService != null){
			_backgroundShiftService.setPreventDefault(false);
		}
		_backgroundShiftService = null;
		
		if(_nodeCell != null){
			_nodeCell.setUnderCenterNodeResizing(false);
		}
		_nodeCell = null;
		_pointerId = null;
		_kyori = 0.0f;
		_canceled = false;
	}
}
