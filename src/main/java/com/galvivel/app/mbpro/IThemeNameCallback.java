/*
 * Callback that receives a theme name as its single argument.
 */
package com.galvivel.app.mbpro;

public interface IThemeNameCallback {
	public void call(final String themeName);
}
