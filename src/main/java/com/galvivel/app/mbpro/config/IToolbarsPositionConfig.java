package com.galvivel.app.mbpro.config;

/**
 * Which side of the editor each toolbar sits on.
 */
public interface IToolbarsPositionConfig {
	boolean isBranchToolbarPositionOnTheLeft();

	boolean isMapEditToolbarPositionOnTheLeft();

	boolean isPenToolbarPositionOnTheLeft();

	boolean isNodeEditToolbarPositionOnTheLeft();
}
