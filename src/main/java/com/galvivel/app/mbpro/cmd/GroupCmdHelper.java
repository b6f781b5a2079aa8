/*
 * Groups a set of strokes and child groups under one group uuid and reverses that, writing every
 * change through tasks submitted to the board's DB service and waiting on each one. exec and redo
 * both mark each member that loads as in-group, with groupUuid as its parent. exec then writes a
 * new Group record at top priority, while redo reloads the existing record and clears its removed
 * flag. undo marks the group removed, clears the in-group flag on each member and notifies the
 * controller. All three paths use the same uuid lists fixed at construction.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.task.MakeRemovedTrueBecaseOfUngroupTask;
import com.galvivel.app.mbpro.task.SaveGroupListTask;
import com.galvivel.app.mbpro.task.SaveGroupTask;
import com.galvivel.app.mbpro.task.SaveStrokeListTask;
import com.galvivel.app.mbpro.task.SaveStrokeTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/* package */class GroupCmdHelper {
	/**
	 * Uuid of the group being built. It is set as the parent of every member and as the uuid of
	 * the Group record itself, so undo and redo find that record by the same key.
	 */
	private final String groupUuid;
	/**
	 * Stroke uuids held as passed in; exec, redo and undo all iterate this list.
	 */
	private final List<String> strokeUuidList;
	private final List<String> groupUuidList;
	private final IBaseBoardViewForCmd mMainView;
	private final IBaseEditorViewControllerForCmd editorViewController;

	/* package */GroupCmdHelper(final IBaseBoardViewForCmd mainView,
			final IBaseEditorViewControllerForCmd editorViewController,
			final String groupUuid, final List<String> strokeUuidList,
			final List<String> tmpGroupUuidList) {
		this.mMainView = mainView;
		this.editorViewController = editorViewController;
		this.groupUuid = groupUuid;
		this.strokeUuidList = strokeUuidList;
		// fix returns a new list, so later changes to the caller's list do not reach
		// groupUuidList.
		this.groupUuidList = fix(tmpGroupUuidList, groupUuid);
	}

	/**
	 * 追加で選択されてるgroupをグループ化しようとした際、つまり グループのグループを作る際に、それが新しく作るグループの可能性があるので、
	 * それを弾く作業をします。
	 */
	private static List<String> fix(List<String> tmpGroupUuidList,
			String currentGroupUuid) {
		/*
		 * 未だ登録もされていないグループを選択した状態では、追加選択しても無視されるように。
		 */
		final List<String> ret = new ArrayList<String>();
		// Order is kept and only entries equal to currentGroupUuid are dropped, e.g. [A, G, B]
		// with current G gives [A, B]; a null entry throws NullPointerException at equals.
		for (String e : tmpGroupUuidList) {
			if (!e.equals(currentGroupUuid)) {
				ret.add(e);
			}
		}
		return ret;
	}

	/* package */final void redo() {
		// The true flag makes __exec restore the record saved by the first exec rather than create
		// another.
		__exec(true);
	}

	/* package */final void exec() {
		__exec(false);
	}

	/**
	 * Returns null for a uuid main data can't resolve; the callers skip such members.
	 */
	private Stroke loadStroke(final String strokeUuid) {
		return Stroke.load(this.mMainView.getMainData(), strokeUuid);
	}

	private Group loadGroup(final String groupUuid) {
		return Group.load(this.mMainView.getMainData(), groupUuid);
	}

	private void __exec(final boolean redo) {
		// With both lists empty there are no DB writes and no controller callback.
		if (this.strokeUuidList.size() + this.groupUuidList.size() <= 0) {
			return;
		}
		final List<Stroke> strokeList = new ArrayList<Stroke>();
		{
			/* strokeをDBに登録(update) */
			for (final String uuid : this.strokeUuidList) {
				final Stroke stroke = loadStroke(uuid);
				// Strokes that fail to load are left out of both the batch save and the count
				// checked further down.
				if (stroke != null) {
					strokeList.add(stroke);

					stroke.updateUpdateTime();

					stroke.setInGroup(true);
					stroke.setParentGroupUuid(this.groupUuid);
				}
			}
			if (strokeList.size() > 0) {
				try {
					final Future<Boolean> future = this.mMainView
							.getDbService()
							.submit(new SaveStrokeListTask(
									this.mMainView.getDataSource(), strokeList));
					// The batch save is awaited so members are stored before the group record is
					// written; any exception, including an interrupted wait, is swallowed and the
					// flow carries on.
					future.get();
				} catch (final Exception e) {
				}
			}
		}
		final List<Group> groupList = new ArrayList<Group>();
		{
			/*
			 * 上記のグループの中で選択し、さらに選択するグループもDBに登録(update)
			 */
			for (final String uuid : this.groupUuidList) {
				/*
				 * グループ化しているグループの中にさらにグループがある。
				 */
				final Group group = loadGroup(uuid);
				// Child groups that fail to load are skipped the same way missing strokes are.
				if (group != null) {
					groupList.add(group);
					group.updateUpdateTime();
					group.setInGroup(true);
					group.setParentGroupUuid(this.groupUuid);
				}
			}
			if (groupList.size() > 0) {
				try {
					final Future<Boolean> future = this.mMainView
							.getDbService()
							.submit(new SaveGroupListTask(
									this.mMainView.getDataSource(), groupList));
					future.get();
				} catch (final Exception e) {
				}
			}
		}
		// If no uuid loaded, no record is created or restored, even though the lists were
		// non-empty.
		if (strokeList.size() + groupList.size() <= 0) {
			return;
		}
		if (!redo) {
			/* execのとき. つまり、初回のredoではない */
			final Group group = Group.getInstance(this.editorViewController
					.getXxxUuid(), strokeList, groupList);
			group.setUuid(this.groupUuid);
			// The priority sits one above the highest group cell the controller holds, e.g.
			// existing 2 and 5 give 6.
			group.setPriority(newPriorityAsArrangeItToTop(
					this.mMainView));

			final Future<Boolean> future = this.mMainView.getDbService().submit(
					new SaveGroupTask(this.mMainView.getDataSource(), group));
			try {
				// The controller learns of the group only when the save returns true; an exception
				// also skips the callback.
				if (future.get()) {
					this.editorViewController.newGroupCreated(group);
				}
			} catch (final Exception e) {
			}
		} else {
			/* redoの場合 */
			final Group group = Group.load(this.mMainView.getMainData(),
					this.groupUuid);
			// If the record can't be loaded, redo stops here, keeping the member updates already
			// saved, and the controller is not notified.
			if (group == null) {
				return;
			}
			group.updateUpdateTime();
			group.setInGroup(false);
			// This reverses undo, which marks the record removed through
			// MakeRemovedTrueBecaseOfUngroupTask.
			group.setRemoved(false);
			final Future<Boolean> future = this.mMainView.getDbService().submit(
					new SaveGroupTask(this.mMainView.getDataSource(), group));
			try {
				if (future.get()) {
					this.editorViewController.newGroupCreated(group);
				}
			} catch (final Exception e) {
			}
		}
	}

	void undo() {

		// Order: the group is marked removed first, then each member is saved one at a time, then
		// the controller is told.
		final IDataSource dataSource = this.mMainView.getDataSource();
		{
			/* groupUuid -> removed=trueになる */
			final List<String> uuidList = new ArrayList<String>();
			// The task takes a list, so the single uuid is wrapped.
			uuidList.add(this.groupUuid);
			try {
				final Future<Boolean> future = this.mMainView.getDbService()
						.submit(new MakeRemovedTrueBecaseOfUngroupTask(
								dataSource, uuidList));
				future.get();
			} catch (final Exception e) {
			}
		}
		{
			/* unGroupStrokeUuidList -> update */
			for (final String e : this.strokeUuidList) {
				final Stroke stroke = loadStroke(e);
				// Members that no longer load are skipped, while the rest are still restored.
				if (stroke == null) {
					continue;
				}
				stroke.updateUpdateTime();
				stroke.setInGroup(false);
				try {
					final Future<Boolean> future = this.mMainView
							.getDbService().submit(
									new SaveStrokeTask(dataSource, stroke));
					// Each member gets its own awaited save, unlike the batch saves in __exec;
					// failures are swallowed per member.
					future.get();
				} catch (final Exception e1) {
				}
			}
		}
		{
			/* unGroupUuidList -> update */
			for (final String uuid : this.groupUuidList) {
				final Group group = loadGroup(uuid);
				if (group == null) {
					continue;
				}
				group.updateUpdateTime();

				group.setInGroup(false);
				try {
					final Future<Boolean> future = this.mMainView
							.getDbService().submit(
									new SaveGroupTask(dataSource, group));
					future.get();
				} catch (final Exception e1) {
				}
			}
		}
		// The controller receives the full uuid lists, including members that failed to load
		// above.
		this.editorViewController.groupRemoved(this.groupUuid,
				this.strokeUuidList, this.groupUuidList);
	}

	/**
	 * 既存のグループの最大priority + 1 を返す。グループが無ければ 0。
	 */
	public static int newPriorityAsArrangeItToTop(
			IBaseBoardViewForCmd mainView) {
		// Starting from null rather than 0 keeps negative priorities correct, e.g. cells at -5 and
		// -2 give -1.
		Integer maxPriority = null;
		for (final Map.Entry<String, IGroupCell> entry : mainView
				.getBaseEditorViewControllerForCmd().getGroupCellMap()
				.entrySet()) {
			final IGroupCell groupCell = entry.getValue();
			if (maxPriority == null) {
				maxPriority = groupCell.getGroup().getPriority();
			} else {
				maxPriority = Math.max(maxPriority,
						groupCell.getGroup().getPriority());
			}
		}
		if (maxPriority == null) {
			return 0;
		} else {
			return maxPriority + 1;
		}
	}
}
