/*
 * Recolours a group's strokes on the db service, waiting for each step, then tells the editor
 * controller. A temporary group is handled stroke by stroke from its uuid list, with
 * TmpStrokesColorUpdateTask keeping and restoring the colours. A stored group is reloaded by uuid
 * on each exec and undo. Before exec recolours it, exec collects the group's strokes with
 * DefaultStrokeCollector to fill mOldColorMap, and GroupColorUpdateTask then sets either the new
 * colour or the kept map.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Gives every stroke of a group, nested groups included, one colour. exec keeps each stroke's
 * colour, so undo gives it back.
 */
public class ChangeGroupColorCmd extends BaseCmd {
	private final IBaseEditorViewControllerForCmd mEditorViewController;
	private final IGroupId mGroupId;
	private final int mNewColor;
	/** stroke uuid -> colour before exec */
	private final Map<String, Integer> mOldColorMap = new HashMap<String, Integer>();

	public ChangeGroupColorCmd(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController,
			IGroupCell groupCell, int newColor) {
		super(mainView);
		this.mEditorViewController = editorViewController;
		this.mGroupId = GroupId.getInstance(groupCell);
		this.mNewColor = newColor;
	}

	@Override
	public final void exec() {
		// A temporary group is recoloured through its own stroke uuid list instead of a loaded
		// group.
		if (mGroupId.isTemporary()) {
			submitAndWait(new TmpStrokesColorUpdateTask(false));
			mEditorViewController.tmpGroupColorChanged(mGroupId.getStrokeUuidList());
		} else {
			// If the group is gone or the load fails, nothing changes, but the command is still
			// marked finished.
			final Group group = submitAndWait(new LoadGroupTask(getMainView().getDataSource(),
					mGroupId.getGroupUuid()));
			if (group != null) {
				final List<Stroke> strokeList = submitAndWait(new DefaultStrokeCollector(getMainData(), group));
				// Cleared first, so a repeated exec keeps only the colours seen just before it.
				mOldColorMap.clear();
				// null when the collection failed; the map then stays empty.
				if (strokeList != null) {
					for (Stroke stroke : strokeList) {
						mOldColorMap.put(stroke.getUuid(), stroke.getColor());
					}
				}
				submitAndWait(new GroupColorUpdateTask(getMainView(), group, mNewColor));
				mEditorViewController.groupColorChanged(group);
			}
		}
		setFinished(true);
	}

	@Override
	public final void undo() {
		// Restores the colours that TmpStrokesColorUpdateTask kept during exec.
		if (mGroupId.isTemporary()) {
			submitAndWait(new TmpStrokesColorUpdateTask(true));
			mEditorViewController.tmpGroupColorChanged(mGroupId.getStrokeUuidList());
		} else {
			final Group group = submitAndWait(new LoadGroupTask(getMainView().getDataSource(),
					mGroupId.getGroupUuid()));
			if (group != null) {
				// Passes the map kept by exec instead of one colour, so each stroke gets its own
				// earlier colour back.
				submitAndWait(new GroupColorUpdateTask(getMainView(), group, mOldColorMap));
				mEditorViewController.groupColorChanged(group);
			}
		}
		setFinished(true);
	}

	/**
	 * Runs the task on the db service and waits for it; null when it fails.
	 */
	private <T> T submitAndWait(final Callable<T> task) {
		try {
			// Blocks the calling thread until the task has run; any exception, interruption
			// included, becomes null.
			return getMainView().getDbService().submit(task).get();
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * Colours the strokes of the temporary group: undo false keeps the old colours and sets the
	 * new one, undo true sets the kept colours again.
	 */
	private class TmpStrokesColorUpdateTask implements Callable<Boolean> {
		private final boolean mUndo;

		TmpStrokesColorUpdateTask(final boolean undo) {
			this.mUndo = undo;
		}

		@Override
		public final Boolean call() {
			final XMainData mainData = getMainData();
			// Strokes are loaded one at a time by uuid; a stroke that no longer loads is skipped.
			for (String strokeUuid : mGroupId.getStrokeUuidList()) {
				final Stroke stroke = Stroke.load(mainData, strokeUuid);
				if (stroke == null) {
					continue;
				}
				if (mUndo) {
					// A stroke with no kept colour is left as it is.
					final Integer color = mOldColorMap.get(strokeUuid);
					if (color != null) {
						stroke.updateColor(mainData, color);
					}
				} else {
					// The colour is kept before it is overwritten, so undo can find it.
					mOldColorMap.put(strokeUuid, stroke.getColor());
					stroke.updateColor(mainData, mNewColor);
				}
			}
			// The result carries no information; callers only wait for completion.
			return true;
		}
	}
}
