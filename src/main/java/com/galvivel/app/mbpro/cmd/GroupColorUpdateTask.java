/*
 * Runs on a worker to write a group's color into main data: either one new color, or a map of
 * saved colors used to put back what was there before.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.Map;
import java.util.concurrent.Callable;

class GroupColorUpdateTask implements Callable<Boolean> {

	private final IBaseBoardViewForCmd mMainView;
	/**
	 * Null when built from the old-color map, so at most one of mNewColor and mOldColorMap is set.
	 */
	private final Integer mNewColor;
	private final Map<String, Integer> mOldColorMap;
	private final Group mGroup;

	GroupColorUpdateTask(final IBaseBoardViewForCmd mainView, final Group group, final int newColor) {
		this.mMainView = mainView;
		this.mGroup = group;
		this.mNewColor = newColor;
		this.mOldColorMap = null;
	}

	GroupColorUpdateTask(final IBaseBoardViewForCmd mainView, final Group group,
			final Map<String, Integer> oldColorMap) {
		this.mMainView = mainView;
		this.mGroup = group;
		this.mNewColor = null;
		this.mOldColorMap = oldColorMap;
	}

	@Override
	public final Boolean call() {
		// Both checks run, but the constructors leave only one field non-null, so at most one
		// updateColor overload is called.
		if (this.mNewColor != null) {
			this.mGroup.updateColor(this.mMainView.getMainData(), this.mNewColor);
		}
		if (this.mOldColorMap != null) {
			this.mGroup.updateColor(this.mMainView.getMainData(), this.mOldColorMap);
		}
		// Always reports true; a failure inside updateColor shows up only as an exception.
		return true;
	}
}
