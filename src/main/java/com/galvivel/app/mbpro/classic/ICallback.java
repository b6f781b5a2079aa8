package com.galvivel.app.mbpro.classic;

import com.galvivel.app.mbpro.classic.model.IData;

interface ICallback {
	/**
	 * @param total the number of nodes for a node, -1 for a stroke
	 */
	void call(int total, IData data);
}
