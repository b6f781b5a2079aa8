/*
 * Base for node commands. saveNodeWithAsync stamps the node's update time and then queues a
 * SaveNodeTask on the view's database service, rather than saving on the caller's thread.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.task.SaveNodeTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

abstract class AbstractNodeBaseCmd extends BaseCmd {
	AbstractNodeBaseCmd(IBaseBoardViewForCmd mainView) {
		super(mainView);
	}

	protected final void saveNodeWithAsync(Node node) {
		// The time is stamped before the task is built, so the saved record carries the new update
		// time.
		node.updateUpdateTime();
		getMainView().getDbService().submit(new SaveNodeTask(getMainView().getDataSource(), node));
	}
	
}
