package com.galvivel.app.mbpro.service;

import com.galvivel.app.mbpro.view.IStrokeCell;

/**
 * Receives each stroke cell that XStrokeCellCollectionService collects.
 */
interface XStrokeCellCollector {
	void call(IStrokeCell strokeCell);
}
