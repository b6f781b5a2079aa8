/*
 * Callable that shifts a group's stored location by a fixed dx and dy through main data;
 * MoveGroupCmd submits it with negated offsets for undo.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.concurrent.Callable;

class GroupLocationUpdateTask implements Callable<Boolean> {

	private final IBaseBoardViewForCmd mMainView;
	private final Group group;
	private final float dx;
	private final float dy;

	GroupLocationUpdateTask(final IBaseBoardViewForCmd mainView, final Group group, final float dx, final float dy) {
		this.mMainView = mainView;
		this.group = group;
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public final Boolean call() {
		// The offsets are relative, so running the same task twice moves the group twice.
		this.group.updateLocationWithDiff(this.mMainView.getMainData(), this.dx, this.dy);
		return true;
	}
}
