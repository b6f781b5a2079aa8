package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.view.BaseBoardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the commands of a board view and keeps their undo and redo history. Running a new command
 * drops the redo history. The view is redrawn after every step, and listeners are told of every
 * change of the history.
 */
public class CmdService {
	private final BaseBoardView mMainView;
	private final List<ICmd> mUndoList = new ArrayList<ICmd>();
	private final List<ICmd> mRedoList = new ArrayList<ICmd>();
	private final List<CmdServiceChangeListener> mChangeListenerList = new ArrayList<CmdServiceChangeListener>();
	private final CmdServiceChangeEvent mChangeEvent = new CmdServiceChangeEvent();

	public CmdService(final BaseBoardView mainView) {
		this.mMainView = mainView;
	}

	public final void addChangeListener(final CmdServiceChangeListener listener) {
		mChangeListenerList.add(listener);
	}

	public final void addAndExec(final ICmd cmd) {
		cmd.exec();
		mUndoList.add(cmd);
		mRedoList.clear();
		changed();
	}

	/**
	 * Does nothing when there is nothing to undo.
	 */
	public final void undo() {
		if (!isUndoable()) {
			return;
		}
		final ICmd cmd = mUndoList.remove(mUndoList.size() - 1);
		cmd.undo();
		mRedoList.add(cmd);
		changed();
	}

	/**
	 * Does nothing when there is nothing to redo.
	 */
	public final void redo() {
		if (!isRedoable()) {
			return;
		}
		final ICmd cmd = mRedoList.remove(mRedoList.size() - 1);
		cmd.redo();
		mUndoList.add(cmd);
		changed();
	}

	public final boolean isUndoable() {
		return !mUndoList.isEmpty();
	}

	public final boolean isRedoable() {
		return !mRedoList.isEmpty();
	}

	/**
	 * Forgets the whole history.
	 */
	public final void clear() {
		mUndoList.clear();
		mRedoList.clear();
		changed();
	}

	private void changed() {
		mMainView.doDrawAsOptimized();
		for (final CmdServiceChangeListener listener : mChangeListenerList) {
			listener.stateChanged(mChangeEvent);
		}
	}
}
