/*
 * Behaves like a list for the collector but keeps nothing: each added stroke goes straight to the
 * callback.
 */
package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.XStroke;

class DummyList {
	private final IStrokeCallbacker callbacker;

	DummyList(IStrokeCallbacker callbacker) {
		this.callbacker = callbacker;
	}

	public final void add(XStroke s) {
		callbacker.call(s);
	}
}
