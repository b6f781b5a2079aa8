/*
 * Wraps one stroke lookup as a Callable, so it can be submitted to an executor such as the data
 * source's db service.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.concurrent.Callable;

/**
 * Loads one stroke; null when no stroke has the uuid.
 */
public class LoadStrokeTask implements Callable<Stroke> {

	private final IDataSource ds;
	private final String strokeUuid;

	public LoadStrokeTask(final IDataSource ds, final String strokeUuid) {
		this.ds = ds;
		this.strokeUuid = strokeUuid;
	}

	@Override
	public final Stroke call() throws Exception {
		// The main data is fetched from the data source when the task runs, not when it is built.
		return Stroke.load(ds.getMainData(), strokeUuid);
	}
}
