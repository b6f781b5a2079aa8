/*
 * Saves each stroke, in list order, to the main data fetched once from the data source, and
 * returns true. An empty list saves nothing and still returns true.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveStrokeListTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final List<Stroke> strokeList;

	public SaveStrokeListTask(final IDataSource ds,
			final List<Stroke> strokeList) {
		this.ds = ds;
		this.strokeList = strokeList;
	}

	@Override
	public final Boolean call() throws Exception {
		XMainData mainData = ds.getMainData();
		for (final Stroke stroke : strokeList) {
			stroke.save(mainData);
		}
		return true;
	}
}
