/*
 * Wraps one stroke save as a Callable for an executor; DataLayerTest submits it to the data
 * source's db service.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.concurrent.Callable;

/**
 * Inserts or updates the stroke and returns true.
 */
public class SaveStrokeTask implements Callable<Boolean> {

	private final IDataSource ds;
	private final Stroke stroke;

	public SaveStrokeTask(final IDataSource ds, final Stroke stroke) {
		this.ds = ds;
		this.stroke = stroke;
	}

	@Override
	public final Boolean call() throws Exception {
		stroke.save(ds.getMainData());
		// True is returned only after save returns; a throwing save leaves call with that
		// exception.
		return true;
	}
}
