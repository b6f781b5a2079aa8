/*
 * Tracks dragging a node with one pointer. startAction blocks background shifting, records the
 * node's position and the touch point, snapshots the node's descendants into a list and deselects
 * any other selected node. isRealNodeDragAction compares the node's present position with the
 * recorded one. startActionReally turns on the controller's drag optimisation once a drag is
 * confirmed. finishAction turns it off, lifts the block and resets every field.
 */
package com.galvivel.app.mbpro.service;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.ArrayList;
import java.util.List;

public class NodeDragService{

	private INodeCell _nodeCell;
	public final INodeCell getNodeCell(){
		return _nodeCell;
	}
	
	private Integer _pointerId;
	public final Integer getPointerId(){
		return _pointerId;
	}
	
	private BackgroundShiftService _backgroundShiftService;
	private boolean _actionStarted;
	public final boolean isActionStarted() {
		return _actionStarted;
	}
	private boolean _canceled;
	public final boolean isCanceled(){
		return _canceled;
	}

	private float _currentPtX;
	private float _currentPtY;
	public final void setCurrentPt(float currentPtX, float currentPtY) {
		_currentPtX = currentPtX;
		_currentPtY = currentPtY;
	}
	public final float getCurrentPtX(){
		return _currentPtX;
	}
	public final float getCurrentPtY(){
		return _currentPtY;
	}

	
	private float _startNodePtX;
	private float _startNodePtY;
	public final float getStartNodePtX(){
		return _startNodePtX;
	}
	public final float getStartNodePtY(){
		return _startNodePtY;
	}
	
	
	public NodeDragService(MapViewController mapViewController){
		mMapViewController = mapViewController;
		mAllChildrenNodeList = new ArrayList<INodeCell>();
	}
	private MapViewController mMapViewController;

	
	public final void startAction(
			MotionEvent event
			, int actionIndexDown
			, INodeCell nodeCell
			, BackgroundShiftService backgroundShiftService){
		
		_backgroundShiftService = backgroundShiftService;
		if(backgroundShiftService != null){
			backgroundShiftService.setPreventDefault(true);
		}
		
		_nodeCell = nodeCell;
		_pointerId = event.getPointerId(actionIndexDown);
		
		// With a null node the start position keeps its previous values, which finishAction resets
		// to 0.
		if(_nodeCell != null){
			_startNodePtX = _nodeCell.getX();
			_startNodePtY = _nodeCell.getY();
		}
		
		_currentPtX = event.getX(actionIndexDown);
		_currentPtY = event.getY(actionIndexDown);
		
		// The list is reused and refilled, so a reference from getAllChildrenNodeList sees later
		// changes.
		mAllChildrenNodeList.clear();
		if(nodeCell != null){
			for (INodeCell child : nodeCell.getAllChildren()) {
				mAllChildrenNodeList.add(child);
			}
		}
		
		final INodeCell selectedNodeCell = mMapViewController.getSelectedNodeCell();
		if(selectedNodeCell != null){
			// A selected node other than the dragged one is deselected; the dragged node keeps its
			// selection.
			if(selectedNodeCell != _nodeCell){
				// 他のnodeがselectedの場合
				selectedNodeCell.setSelected(false);
			}
		}

		_actionStarted = true;
	}
	
	private static int IKICHI_NODE_DRAG_DIFF_X = 10;
	private static int IKICHI_NODE_DRAG_DIFF_Y = 10;
	
	/**
	 * Whether the node has moved further than the drag threshold
	 * from its position at the start of the action.
	 */
	public final boolean isRealNodeDragAction(){
		// Precondition: a node must be set. For example, a start at (100,200) and a position now
		// of (108,215) give dx 8, which is within 10, but dy 15 exceeds it, so this is a real
		// drag.
		final float dx = _startNodePtX - _nodeCell.getX();
		final float dy = _startNodePtY - _nodeCell.getY();
		
		if(   Math.abs(dx) > IKICHI_NODE_DRAG_DIFF_X
			||Math.abs(dy) > IKICHI_NODE_DRAG_DIFF_Y){
			return true;
		}else{
			// just moving
		}
		
		return false;
	}
	
	/**
	 * when the action is recognized as really action,
	 * this method is called
	 */
	public final void startActionReally(){
		mMapViewController.setOptimizeWhenDragNode(true);
	}
	
	public final void finishAction(){
		_actionStarted = false;
		
		// Called even if startActionReally never ran, so the optimisation is switched off after
		// every drag.
		mMapViewController.setOptimizeWhenDragNode(false);
		
		if(_backgroundShiftService != null){
			_backgroundShiftService.setPreventDefault(false);
		}
		_backgroundShiftService = null;
		
		_nodeCell = null;
		_pointerId = null;
		_currentPtX = 0.0f;
		_currentPtY = 0.0f;
		_startNodePtX = 0.0f;
		_startNodePtY = 0.0f;
		
		mAllChildrenNodeList.clear();
		
		_canceled = false;
	}
	
	private List<INodeCell> mAllChildrenNodeList;
	public final List<INodeCell> getAllChildrenNodeList(){
		return mAllChildrenNodeList;
	}
	
	public final void cancel(){
		_canceled = true;
		finishAction(); // last
	}
}
