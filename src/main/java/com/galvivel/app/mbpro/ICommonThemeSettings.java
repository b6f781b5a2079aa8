package com.galvivel.app.mbpro;

/**
 * Reports whether these settings belong to the current theme.
 */
public interface ICommonThemeSettings {
	/**
	 * @return true means it is current
	 */
	boolean isCurrentThemeSettings();
}
