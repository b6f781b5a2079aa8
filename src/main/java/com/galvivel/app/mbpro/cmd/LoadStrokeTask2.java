package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.concurrent.Callable;

/**
 * Loads one stroke on the db service; null when no stroke has the uuid.
 */
class LoadStrokeTask2 implements Callable<Stroke> {
	private final IBaseBoardViewForCmd mMainView;
	private final String mStrokeUuid;

	LoadStrokeTask2(final IBaseBoardViewForCmd mainView, final String strokeUuid) {
		this.mMainView = mainView;
		this.mStrokeUuid = strokeUuid;
	}

	@Override
	public final Stroke call() {
		return Stroke.load(mMainView.getMainData(), mStrokeUuid);
	}
}
