/*
 * Builds the node cells for a page. It reads the page's nodes from the main view's data, creates a
 * NodeCell for each node loaded and registers it with the map view controller, then tells the
 * observer it is done. The observer is notified on both return paths, including when the page has
 * no rows.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.INodeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.NodeCell;

import java.util.concurrent.Callable;

/**
 * Setup page
 * 
 */
public class SetupPageTask implements Callable<Boolean> {

	private final MapViewController mapViewController;
	private final Page page;
	private final SetupPageTaskObserver observer;

	public SetupPageTask(final MapViewController mapViewController,
			final Page page, final SetupPageTaskObserver observer) {
		this.mapViewController = mapViewController;
		this.page = page;
		this.observer = observer;
	}

	@Override
	public final Boolean call() throws Exception {
		final BaseBoardView mainView = mapViewController.getMainView();
		final XMainData mainData = mainView.getMainData();

		final int rowCount = Node.getRowCount(mainData, page);
		// A count below one returns early without loading any nodes, but the observer is still
		// told done.
		if (rowCount < 1) {
			observer.done();
			return true;
		}

		final INodeCallbacker callback = new INodeCallbacker() {
			@Override
			public void call(final Node node) {
				final NodeCell nodeCell = new NodeCell(mainView, node);
				mapViewController.putNodeCell(nodeCell);
			}
		};
		NodeHelper.loadNodeList(mainData, page, callback);
		// Done is signaled only after loadNodeList has returned.
		observer.done();
		return true;
	}
}
