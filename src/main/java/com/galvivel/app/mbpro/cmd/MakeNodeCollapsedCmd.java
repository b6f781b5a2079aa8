/*
 * Command that collapses one node on exec and sets it uncollapsed on undo, saving the node through
 * saveNodeWithAsync and marking itself finished right after each step.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

public class MakeNodeCollapsedCmd extends AbstractNodeBaseCmd {

	private final Node node;

	public MakeNodeCollapsedCmd(IBaseBoardViewForCmd baseBoardViewForCmd,
			Node node) {
		super(baseBoardViewForCmd);
		this.node = node;
	}

	@Override
	public void exec() {
		this.node.setCollapsed(true);
		saveNodeWithAsync(this.node);
		setFinished(true);
	} 

	@Override
	public void undo() {
		// Undo always sets the node uncollapsed and restores no remembered prior state.
		this.node.setCollapsed(false);
		saveNodeWithAsync(this.node);
		setFinished(true);
	}
}
