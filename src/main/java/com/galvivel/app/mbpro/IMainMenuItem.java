package com.galvivel.app.mbpro;

/**
 * An item of the main menu, drawn by MainMenuItemIconView.
 */
public interface IMainMenuItem {
	/**
	 * @return true for the trash folder item, drawn as a trash can
	 */
	boolean isMenuItemFinderTrash();
}
