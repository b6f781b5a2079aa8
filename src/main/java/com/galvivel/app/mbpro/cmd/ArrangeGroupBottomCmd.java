/*
 * Moves the selected group below all others by passing the superclass a priority one lower than
 * the lowest among all group cells. That priority is computed once, when the command is built.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.Map;

public class ArrangeGroupBottomCmd extends ArrangeGroupXxxCmd {

	public static int newPriority(IBaseBoardViewForCmd mainView) {
		IBaseEditorViewControllerForCmd editorViewController = mainView.getBaseEditorViewControllerForCmd();
		Map<String, IGroupCell> groupCellMap = editorViewController.getGroupCellMap();
		// Every group cell counts, including the selected one. For the priorities 3, -1 and 5 the
		// result is -2, and with no groups it is 0.
		Integer p = null;
		for(Map.Entry<String, IGroupCell> e : groupCellMap.entrySet()){
			IGroupCell cell = e.getValue();
			if(p==null){
				p = cell.getGroup().getPriority();
			}else{
				p = Math.min(p, cell.getGroup().getPriority());
			}
		}
		if(p==null){
			return 0;
		}else{
			return p - 1;
		}
	}

	public ArrangeGroupBottomCmd(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController, IGroupCell selectedGroupCell)
					throws CmdNotSupportException {
		super(mainView, editorViewController, selectedGroupCell, newPriority(mainView));
	}
	
}
