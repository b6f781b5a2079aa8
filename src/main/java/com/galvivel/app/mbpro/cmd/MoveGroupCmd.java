/*
 * Moves a saved, non-temporary group by a fixed offset and reverses the move. On the first exec,
 * when the controller has a cell for the group, the view is moved first and the stored location is
 * updated by a task nobody waits on. Otherwise, and on every redo and undo, the group is reloaded
 * from the DB and shifted by an awaited task, then the controller is called with the old-style
 * callback. Undo applies the negated offset, and every path ends with setFinished(true), even when
 * an exception was swallowed.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.concurrent.Future;

public class MoveGroupCmd extends AbstractCmd {

	private final IBaseBoardViewForCmd mainView;
	private final IBaseEditorViewControllerForCmd editorViewController;
	private final String groupUuid;
	private final float diffX;
	private final float diffY;

	/**
	 * 一時グループには使えない。
	 * 
	 * @throws CmdNotSupportException groupCell が一時グループの場合
	 */
	public MoveGroupCmd(final IBaseBoardViewForCmd mainView,
			final IBaseEditorViewControllerForCmd editorViewController,
			final IGroupCell groupCell, final float diffX, final float diffY)
			throws CmdNotSupportException {
		// MoveTmpGroupCmd accepts only temporary groups, the reverse of this check.
		if (groupCell.isTemporary()) {
			throw new CmdNotSupportException();
		}
		this.mainView = mainView;
		this.editorViewController = editorViewController;
		// Only the uuid is kept, so each later step looks the group up again instead of holding
		// the cell.
		this.groupUuid = groupCell.getGroup().getUuid();
		this.diffX = diffX;
		this.diffY = diffY;
	}

	private void myUpdateLocationWithDiffAsAsync(final Group group,
			final IBaseBoardViewForCmd mainView, final float diffX,
			final float diffY) {
		final GroupLocationUpdateTask task = new GroupLocationUpdateTask(
				mainView, group, diffX, diffY);
		// The Future is dropped, so the method may return before the location is stored and the
		// task's errors are never seen.
		mainView.getDbService().submit(task);
	}

	private void myUpdateLocationWithDiff(final Group group,
			final IBaseBoardViewForCmd mainView, final float diffX,
			final float diffY) {
		final GroupLocationUpdateTask task = new GroupLocationUpdateTask(
				mainView, group, diffX, diffY);
		final Future<Boolean> future = mainView.getDbService().submit(task);
		try {
			// Blocks until the shift is stored, so the controller callback that follows runs after
			// the write; exceptions are swallowed.
			future.get();
		} catch (final Exception e) {
		}
	}

	@Override
	public final void exec() {
		__exec(false);
	}

	@Override
	public final void redo() {
		__exec(true);
	}

	private void __exec(final boolean redo) {
		if (!redo) {
			final IGroupCell groupCell = this.editorViewController
					.findGroupCell(this.groupUuid);
			// With no cell, or a cell with no group, this falls back to the same reload-and-wait
			// path that redo uses.
			if (groupCell == null || groupCell.getGroup() == null) {
				try {
					final Group group = reloadGroup();
					myUpdateLocationWithDiff(group, this.mainView, this.diffX,
							this.diffY);
					this.editorViewController.groupMovedAsOldStyle(group);
				} catch (final Exception e) {
				}
				setFinished(true);
				return;
			}
			// Cell present: the view moves at once using the cell's Group, then the DB copy is
			// shifted from a freshly loaded Group.
			this.editorViewController.groupMovedAsNewStyle(
					groupCell.getGroup(), this.diffX, this.diffY);
			try {
				// reloadGroup still waits for the load; only the location update is not awaited.
				myUpdateLocationWithDiffAsAsync(reloadGroup(), this.mainView,
						this.diffX, this.diffY);
			} catch (final Exception e) {
			}
			setFinished(true);
			return;
		}
		try {
			final Group group = reloadGroup();
			myUpdateLocationWithDiff(group, this.mainView, this.diffX,
					this.diffY);
			this.editorViewController.groupMovedAsOldStyle(group);
		} catch (final Exception e) {
		}
		setFinished(true);
	}

	/**
	 * The load is awaited, and its exceptions, including an interrupted wait, go to the caller,
	 * which skips the move.
	 */
	private Group reloadGroup() throws Exception {
		final Future<Group> future = this.mainView.getDbService().submit(
				new LoadGroupTask(this.mainView.getDataSource(), this.groupUuid));
		return future.get();
	}

	@Override
	public void undo() {
		try {
			final Group group = reloadGroup();
			// The offsets are negated, so a move of (10, -4) is undone by shifting (-10, 4).
			myUpdateLocationWithDiff(group, this.mainView, -this.diffX,
					-this.diffY);
			this.editorViewController.groupMovedAsOldStyle(group);
		} catch (final Exception e) {
		}
		setFinished(true);
	}
}
