/*
 * Callable that marks a list of nodes removed or restores them, per a flag fixed at construction.
 * Removal also deletes their drawing cache entries, while restoring leaves the cache as it is.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeDrawingCache;
import com.galvivel.app.mbpro.db.provider.MyDbHelper;

import java.util.List;
import java.util.concurrent.Callable;

class MakeNodeRemoveTrueOrFalseTask implements Callable<Boolean> {

	private final XMainData mainData;
	private final List<String> nodeUuidList;
	private final boolean which;

	MakeNodeRemoveTrueOrFalseTask(final XMainData mainData, final List<String> nodeUuidList,
                                  final boolean which) {
		this.mainData = mainData;
		this.nodeUuidList = nodeUuidList;
		this.which = which;
	}

	@Override
	public final Boolean call() throws Exception {
		if (this.which) {
			Node.makeRemovedTrue(this.mainData, this.nodeUuidList);
			// Cache entries are removed only after the removed flags are written, through the
			// MyDbHelper instance for main data's context.
			NodeDrawingCache.remove(MyDbHelper.getInstance(this.mainData
					.getContext()), this.nodeUuidList);
		} else {
			Node.makeRemovedFalse(this.mainData, this.nodeUuidList);
		}
		// Exceptions from either branch reach the Future rather than producing false.
		return true;
	}
}
