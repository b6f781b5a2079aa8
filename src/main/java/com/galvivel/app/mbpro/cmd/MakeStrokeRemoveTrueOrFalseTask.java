/*
 * Callable that marks a list of strokes removed, or restores them, in main data; the direction is
 * chosen by a boolean fixed at construction.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

class MakeStrokeRemoveTrueOrFalseTask implements Callable<Boolean> {

	private final XMainData mMainData;
	private final List<String> mStrokeUuidList;
	/**
	 * When true, the strokes are marked removed; when false, they are restored.
	 */
	private final boolean mWhich;

	MakeStrokeRemoveTrueOrFalseTask(final XMainData mMainData,
			final List<String> strokeUuidList, final boolean which) {
		this.mMainData = mMainData;
		this.mStrokeUuidList = strokeUuidList;
		this.mWhich = which;
	}

	@Override
	public Boolean call() throws Exception {
		if (this.mWhich) {
			Stroke.makeRemovedTrue(this.mMainData, this.mStrokeUuidList);
		} else {
			Stroke.makeRemovedFalse(this.mMainData, this.mStrokeUuidList);
		}
		// Returns true whenever the Stroke call returns; exceptions propagate to the Future.
		return true;
	}
}
