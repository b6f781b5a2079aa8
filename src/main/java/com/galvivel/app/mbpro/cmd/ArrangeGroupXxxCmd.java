package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.task.SaveGroupTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

/**
 * Gives a stored group a new priority, i.e. a new place in the drawing order; undo gives back the
 * old one.
 */
abstract class ArrangeGroupXxxCmd extends BaseCmd {
	private final IBaseEditorViewControllerForCmd mEditorViewController;
	private final String mGroupUuid;
	private final int mOldPriority;
	private final int mNewPriority;

	/**
	 * @throws CmdNotSupportException groupCell が一時グループの場合
	 */
	ArrangeGroupXxxCmd(final IBaseBoardViewForCmd mainView,
			final IBaseEditorViewControllerForCmd editorViewController,
			final IGroupCell groupCell, final int newPriority)
			throws CmdNotSupportException {
		super(mainView);
		if (groupCell.isTemporary()) {
			throw new CmdNotSupportException();
		}
		this.mEditorViewController = editorViewController;
		this.mGroupUuid = groupCell.getGroup().getUuid();
		this.mOldPriority = groupCell.getGroup().getPriority();
		this.mNewPriority = newPriority;
	}

	@Override
	public final void exec() {
		changePriority(mNewPriority);
		setFinished(true);
	}

	@Override
	public final void undo() {
		changePriority(mOldPriority);
		setFinished(true);
	}

	private void changePriority(final int priority) {
		final IGroupCell groupCell = mEditorViewController.findGroupCell(mGroupUuid);
		if (groupCell == null) {
			return;
		}
		final Group group = (Group) groupCell.getGroup();
		group.setPriority(priority);
		group.updateUpdateTime();
		getMainView().getDbService().submit(new SaveGroupTask(getMainView().getDataSource(), group));
		// Putting the cell again makes the group cell map sort its cells anew.
		mEditorViewController.getGroupCellMap().put(mGroupUuid, groupCell);
	}
}
