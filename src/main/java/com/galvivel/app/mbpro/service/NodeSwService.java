/*
 * Tracks one node-switching drag. startAction records the touched node cell, the pointer id and
 * start position from the MotionEvent, the node's branch color and a list of UUIDs to reject. It
 * also marks the cell as under switching and tells the background shift service to prevent its
 * default handling. setX and setY update the position as the drag moves. finishAction clears those
 * flags and resets the cell, pointer and position, so each startAction is meant to be paired with
 * a finishAction.
 */
package com.galvivel.app.mbpro.service;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class NodeSwService extends AbstractService {

	/**
	 * Collects the UUIDs of the cell's own node, its parent's node and every node returned by
	 * getAllChildren. A null cell gives an empty list.
	 */
	private static List<String> createRejectUuidList(final INodeCell nodeCell) {
		List<String> ret = new ArrayList<String>();

		{
			if (nodeCell != null) {
				ret.add(nodeCell.getNode().getUuid());
			}
		}

		{
			//	parent
			try {
				// A NodeCellNotFoundException from the parent lookup is swallowed, so a cell whose
				// parent cannot be found still yields its own UUID and its children's UUIDs.
				if (nodeCell != null) {
					INodeCell parent = nodeCell.getParentNodeCell();
					if (parent != null) {
						ret.add(parent.getNode().getUuid());
					}
				}
			} catch (NodeCellNotFoundException e) {
			}
		}

		{
			if (nodeCell != null) {
				for (INodeCell child1 : nodeCell.getAllChildren()) {
					ret.add(child1.getNode().getUuid());
				}
			}
		}

		return ret;
	}

	private INodeCell _nodeCell;
	/**
	 * Integer rather than int, so null can mean that no pointer is tracked; finishAction sets it
	 * back to null.
	 */
	private Integer _pointerId;
	private float _x;
	private float _y;
	private int _branchColor;
	private List<String> _rejectUuidList;
	private boolean _actionStarted;
	private BackgroundShiftService _backgroundShiftService;

	public NodeSwService() {
	}

	public final INodeCell getNodeCell() {
		return _nodeCell;
	}

	public final Integer getPointerId() {
		return _pointerId;
	}

	public final void setX(float x) {
		_x = x;
	}

	public final float getX() {
		return _x;
	}

	public final void setY(float y) {
		_y = y;
	}

	public final float getY() {
		return _y;
	}

	public final int getBranchColor() {
		return _branchColor;
	}

	public final List<String> getRejectUuidList() {
		return _rejectUuidList;
	}

	public final void startAction(final MotionEvent motionEvent,
			final int pointerIndex, final INodeCell nodeCell,
			final BackgroundShiftService backgroundShiftService) {
		_backgroundShiftService = backgroundShiftService;
		{
			if (_backgroundShiftService != null) {
				_backgroundShiftService.setPreventDefault(true);
			}
		}

		_nodeCell = nodeCell;

		if (_nodeCell != null) {
			_nodeCell.setUnderNodeSwitching(true);
		}

		// Built from the argument even when it is null, in which case the list is empty.
		_rejectUuidList = createRejectUuidList(nodeCell);
		final int pointerId = motionEvent.getPointerId(pointerIndex);
		_pointerId = pointerId;
		final float x = motionEvent.getX(pointerIndex);
		_x = x;
		final float y = motionEvent.getY(pointerIndex);
		_y = y;
		{
			if (_nodeCell != null) {
				_branchColor = _nodeCell.getNode().getBranchColor();
			}
		}
		_actionStarted = true;
	}

	@Override
	public final boolean isActionStarted() {
		return _actionStarted;
	}

	@Override
	public final void finishAction() {
		_actionStarted = false;
		{
			if (_backgroundShiftService != null) {
				_backgroundShiftService.setPreventDefault(false);
			}
		}
		_backgroundShiftService = null;
		if (_nodeCell != null) {
			_nodeCell.setUnderNodeSwitching(false);
		}
		_nodeCell = null;
		_pointerId = null;
		// _branchColor and _rejectUuidList are not reset here; they keep their values until the
		// next startAction replaces them.
		_x = 0;
		_y = 0;
		// Clears the cancel flag held by AbstractService, so a later gesture does not start out
		// canceled.
		setCanceled(false);
	}
}
