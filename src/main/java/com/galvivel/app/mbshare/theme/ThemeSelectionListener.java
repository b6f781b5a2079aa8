/*
 * Callback contract for reporting which theme the user picked.
 */
package com.galvivel.app.mbshare.theme;

public interface ThemeSelectionListener{
	/**
	 * Receives the chosen theme's name, which is the key ThemeConfigFactory uses to load that
	 * theme.
	 */
	void themeSelected( String name);
}
