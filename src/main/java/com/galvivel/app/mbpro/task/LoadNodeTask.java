package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;

import java.util.concurrent.Callable;

/**
 * Loads one node, removed or not; null when no node has the uuid.
 */
public class LoadNodeTask implements Callable<Node> {

	private final IDataSource ds;
	private final String nodeUuid;

	public LoadNodeTask(final IDataSource ds, final String nodeUuid) {
		this.ds = ds;
		this.nodeUuid = nodeUuid;
	}

	@Override
	public final Node call() throws Exception {
		return Node.load(ds.getMainData(), nodeUuid);
	}
}
