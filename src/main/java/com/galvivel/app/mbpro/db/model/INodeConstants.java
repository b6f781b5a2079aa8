/*
 * Interface fields are implicitly public static final; each copies the matching cell size from
 * Res.
 */
package com.galvivel.app.mbpro.db.model;

public interface INodeConstants {
	float DEFAULT_CELL_WIDTH = Res.DEFAULT_CELL_WIDTH;
	float DEFAULT_CELL_HEIGHT = Res.DEFAULT_CELL_HEIGHT;
	float MAIN_CENTER_CELL_WIDTH = Res.MAIN_CENTER_CELL_WIDTH;
	float MAIN_CENTER_CELL_HEIGHT = Res.MAIN_CENTER_CELL_HEIGHT;
}
