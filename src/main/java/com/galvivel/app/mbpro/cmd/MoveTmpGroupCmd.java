/*
 * Moves the strokes of a temporary selection group by an offset and reverses the move. Each run
 * gathers Stroke objects for the stored uuids, taking them from the controller's stroke cells
 * where one exists and loading the rest through the DB service. It then shifts them all in one
 * awaited task and tells the controller the strokes moved. exec and redo apply the offset as
 * given, and undo applies it negated.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MoveTmpGroupCmd extends AbstractCmd {

	public MoveTmpGroupCmd(final IBaseBoardViewForCmd mainView,
			final IBaseEditorViewControllerForCmd editorViewController,
			final IGroupCell groupCell, final float diffX, final float diffY)
			throws CmdNotSupportException {

		if (!groupCell.isTemporary()) {
			throw new CmdNotSupportException();
		}
		this.mMainView = mainView;
		this.mEditorViewController = editorViewController;
		// Stroke uuids are taken from the cell at construction, and the cell itself is not kept.
		this.mStrokeUuidList = groupCell.getStrokeUuidList();
		this.mDiffX = diffX;
		this.mDiffY = diffY;
	}

	private final IBaseBoardViewForCmd mMainView;
	private final IBaseEditorViewControllerForCmd mEditorViewController;
	private final List<String> mStrokeUuidList;
	private final float mDiffX;
	private final float mDiffY;

	/* 表示中のstrokeはcellから、それ以外はDBから読み込む */
	private List<Stroke> getStrokeList() {
		final List<Stroke> ret = new ArrayList<Stroke>();
		// A stroke shown on screen uses its cell's Stroke object, so the shift changes the object
		// the view holds; e.g. for uuids [a, b] with only a shown, a comes from its cell and b is
		// loaded.
		final Map<String, IStrokeCell> strokeCellMap = this.mEditorViewController.getStrokeCellMap();
		for (final String strokeUuid : this.mStrokeUuidList) {
			final IStrokeCell strokeCell = strokeCellMap.get(strokeUuid);

			if (strokeCell != null) {
				ret.add(strokeCell.getStroke());
				continue;
			} else {
				final LoadStrokeTask2 task = new LoadStrokeTask2(this.mMainView, strokeUuid);

				final Future<Stroke> future = this.mMainView.getDbService().submit(task);
				try {
					// A failed load leaves that stroke out, so fewer strokes may be shifted than
					// there are uuids.
					ret.add(future.get());
				} catch (final Exception e) {
				}
				continue;
			}
		}
		return ret;
	}

	private void myUpdateLocationWithDiff(final float diffX, final float diffY) {
		// The stroke list is rebuilt on every call, so undo and redo pick up cells that appeared
		// or disappeared since exec.
		final StrokesLocationUpdateTask task = new StrokesLocationUpdateTask(this.mMainView, getStrokeList(),
				diffX, diffY);
		final Future<Boolean> future = this.mMainView.getDbService().submit(task);
		try {
			// Waiting here means the controller callback that follows runs only after the shift
			// has finished or failed.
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
		myUpdateLocationWithDiff(this.mDiffX, this.mDiffY);
		this.mEditorViewController.tmpGroupMoved(this.mStrokeUuidList);
	}

	@Override
	public void undo() {
		// A move of (10, -4) is undone by shifting (-10, 4).
		myUpdateLocationWithDiff(-this.mDiffX, -this.mDiffY);
		this.mEditorViewController.tmpGroupMoved(this.mStrokeUuidList);
		setFinished(true);
	}

	/**
	 * Runs on the DB service and shifts every gathered stroke in one task, so a single awaited
	 * Future covers the whole selection.
	 */
	private static class StrokesLocationUpdateTask implements Callable<Boolean> {

		private final IBaseBoardViewForCmd mMainView;
		private final List<Stroke> mStrokeList;
		private final float mDx;
		private final float mDy;

		StrokesLocationUpdateTask(final IBaseBoardViewForCmd mainView, final List<Stroke> strokeList, final float dx,
                                  final float dy) {
			this.mMainView = mainView;
			this.mStrokeList = strokeList;
			this.mDx = dx;
			this.mDy = dy;
		}

		@Override
		public final Boolean call() {
			for (final Stroke stroke : this.mStrokeList) {
				// An exception from one stroke ends the loop, leaving the strokes after it
				// unshifted; the caller swallows it at future.get.
				stroke.updateLocationWithDiff(this.mMainView.getMainData(), this.mDx, this.mDy);
			}
			return true;
		}
	}
}
