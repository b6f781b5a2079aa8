/*
 * Callback handed to the buffered saver's finalize through finalizeBufferedDataUtil.
 */
package com.galvivel.app.mbpro.gd;

interface FinalizeFinishListener {
	void finish();
}
