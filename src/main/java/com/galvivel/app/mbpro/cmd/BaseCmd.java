/*
 * Base of commands that act on a board view: it keeps the view given at construction and hands it,
 * and its main data, to subclasses.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

/**
 * A command run on a board view.
 */
abstract class BaseCmd extends AbstractCmd {
	private final IBaseBoardViewForCmd mMainView;

	BaseCmd(final IBaseBoardViewForCmd mainView) {
		this.mMainView = mainView;
	}

	protected final IBaseBoardViewForCmd getMainView() {
		return mMainView;
	}

	/**
	 * Read from the view on each call, not cached.
	 */
	protected final XMainData getMainData() {
		return mMainView.getMainData();
	}
}
