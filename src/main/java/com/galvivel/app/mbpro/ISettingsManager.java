/*
 * Applies settings to a BoardView for node editor, Spen and editor modes, and separately to the
 * finder.
 */
package com.galvivel.app.mbpro;

import com.galvivel.app.mbpro.view.BoardView;

interface ISettingsManager {
	void applyNodeEditorModeSettings(final BoardView boardView_);
	
	void applySpenModeSettings(final BoardView boardView_);
	
	void applyEditorSettings(final BoardView boardView_);
	
	void applyFinderSettings() ;
	
}
