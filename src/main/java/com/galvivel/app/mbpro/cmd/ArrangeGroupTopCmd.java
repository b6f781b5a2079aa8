/*
 * Moves a stored group to the top of the drawing order by handing ArrangeGroupXxxCmd a priority
 * from GroupCmdHelper. A temporary group makes the constructor throw CmdNotSupportException, and
 * exec always reapplies the same precomputed priority.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

public class ArrangeGroupTopCmd extends ArrangeGroupXxxCmd {

	public ArrangeGroupTopCmd(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController, IGroupCell selectedGroupCell)
					throws CmdNotSupportException {
		// One above the highest priority, computed once here.
		super(mainView, editorViewController, selectedGroupCell,
				GroupCmdHelper.newPriorityAsArrangeItToTop(mainView));
	}

}
