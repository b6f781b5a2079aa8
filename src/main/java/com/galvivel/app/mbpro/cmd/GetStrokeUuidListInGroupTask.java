package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The uuids of the strokes directly in the group, removed ones left out.
 */
class GetStrokeUuidListInGroupTask implements Callable<List<String>> {
	private final XMainData mMainData;
	private final Group mGroup;

	GetStrokeUuidListInGroupTask(final XMainData mainData, final Group group) {
		this.mMainData = mainData;
		this.mGroup = group;
	}

	@Override
	public final List<String> call() {
		return Stroke.getStrokeUuidListInGroup(mMainData, mGroup);
	}
}
