/*
 * Declares one callback, fullscreenRevertActionPerformed, for listeners to the fullscreen revert
 * action.
 */
package com.galvivel.app.mbpro.toolbar;

public interface FullscreenActionListener {
	public void fullscreenRevertActionPerformed();
}
