/*
 * Saves all strokes and then all groups to one main data object, returning true. Strokes always go
 * first, so if any save throws, the rest of the list and every group after it are skipped.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveStrokeListAndGroupListTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final List<Stroke> strokeList;
	private final List<Group> groupList;

	public SaveStrokeListAndGroupListTask(final IDataSource ds,
			final List<Stroke> strokeList, final List<Group> groupList) {
		this.ds = ds;
		this.strokeList = strokeList;
		this.groupList = groupList;
	}

	@Override
	public final Boolean call() throws Exception {
		// Fetched once and shared by both loops.
		XMainData mainData = ds.getMainData();
		for (final Stroke stroke : strokeList) {
			stroke.save(mainData);
		}

		for (final Group group : groupList) {
			group.save(mainData);
		}

		return true;
	}
}
