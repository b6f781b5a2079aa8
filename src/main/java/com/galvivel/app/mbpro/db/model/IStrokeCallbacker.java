/*
 * Single-method callback that is handed one Stroke.
 */
package com.galvivel.app.mbpro.db.model;

public interface IStrokeCallbacker {
	void call(Stroke stroke);
}
