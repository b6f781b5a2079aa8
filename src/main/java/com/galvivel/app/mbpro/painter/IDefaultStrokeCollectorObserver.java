/*
 * Receives each Stroke a collector hands over, one call per stroke.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Stroke;

interface IDefaultStrokeCollectorObserver {
	void call(Stroke stroke);
}
