package com.galvivel.app.mbpro.config;

/**
 * Toolbar sizes in dp.
 */
public interface IToolbarConfig {
	int getIconPadding();

	int getIconSpacerWidth();

	int getIconWidth();
}
