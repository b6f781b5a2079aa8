/*
 * Undoable ungroup of a stored, non-temporary group. The constructor reads the uuids of the
 * strokes and groups inside the group on the database thread. It hands them, with the group's
 * uuid, to a GroupCmdHelper. exec runs the helper's undo step and undo runs its redo step, so the
 * helper's directions are used the other way round.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.List;

public class UngroupCmd extends BaseCmd {
	private GroupCmdHelper helper;

	public UngroupCmd(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController,
			IGroupCell groupCell) throws CmdNotSupportException {
		super(mainView);

		if (groupCell.isTemporary()) {
			// 仮グループはグループ解除に対応しない
			throw new CmdNotSupportException();
		}

		// The cast runs outside the try block, so a group value that is not a Group fails with
		// ClassCastException, not CmdNotSupportException.
		Group group = (Group) groupCell.getGroup();

		// Member uuids are read synchronously on the database thread. If that fails, the command
		// is reported as not supported.
		try {
			helper = new GroupCmdHelper(mainView, editorViewController,
					groupCell.getGroup().getUuid(),
					findStrokeUuidList(mainView, group),
					findGroupUuidList(mainView, group));
		} catch (Exception e) {
			// Any failure from the two lookups, including an ExecutionException from a task,
			// becomes CmdNotSupportException. The interrupt flag is restored first.
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			throw new CmdNotSupportException();
		}
	}

	/**
	 * Blocks the calling thread until the database task finishes, and any task failure propagates
	 * to the constructor.
	 */
	private static List<String> findStrokeUuidList(
			final IBaseBoardViewForCmd mainView, final Group group)
			throws Exception {
		final List<String> list = mainView
				.getDbService()
				.submit(
						new GetStrokeUuidListInGroupTask(mainView.getMainData(),
								group)).get();
		return list;
	}

	private static List<String> findGroupUuidList(
			final IBaseBoardViewForCmd mainView, final Group group)
			throws Exception {
		final List<String> list = mainView
				.getDbService()
				.submit(
						new GetGroupUuidListInGroupTask(mainView.getMainData(),
								group)).get();
		return list;
	}

	@Override
	public void exec() {
		// helper is non-null for every constructed command, because the constructor throws
		// otherwise. The command is marked finished only inside this check.
		if (helper != null) {
			helper.undo();
			setFinished(true);
		}
	}

	@Override
	public void undo() {
		if (helper != null) {
			helper.redo();
			setFinished(true);
		}

	}

}
