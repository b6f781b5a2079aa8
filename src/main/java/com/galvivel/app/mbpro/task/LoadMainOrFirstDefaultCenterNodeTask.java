/*
 * Picks the center node for a page. It returns the main center node if one exists and is not
 * removed; otherwise the first node from the page's default center node UUIDs; otherwise null.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;

import java.util.List;
import java.util.concurrent.Callable;

public class LoadMainOrFirstDefaultCenterNodeTask implements Callable<Node> {

	private final IDataSource ds;
	private final String pageUuid;

	public LoadMainOrFirstDefaultCenterNodeTask(final IDataSource ds,
			final String pageUuid) {
		this.ds = ds;
		this.pageUuid = pageUuid;
	}

	@Override
	public final Node call() throws Exception {

		final XMainData mainData = ds.getMainData();
		{
			final Node node = Node.loadMainCenterNode(mainData, pageUuid);
			if (node != null && !node.isRemoved()) {
				return node;
			}
		}

		{
			final List<String> nodeUuidList = Node
					.loadDefaultCenterNodeUuidList(mainData, pageUuid);
			if (nodeUuidList.size() > 0) {
				// Unlike the main center node, this node is returned without checking isRemoved.
				return Node.load(mainData, nodeUuidList.get(0));
			}
		}

		return null;
	}
}
