/*
 * Adapter that forwards each added stroke straight to the collector observer instead of storing
 * it.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Stroke;

class DummyList {
	private final IDefaultStrokeCollectorObserver mOb;
	DummyList(
			IDefaultStrokeCollectorObserver ob
			){
		mOb = ob;
	}
	final void add(Stroke v){
		mOb.call(v);
	}

}
