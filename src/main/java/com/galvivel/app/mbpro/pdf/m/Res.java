/*
 * Layout sizes are derived from CELL_RATE once, at class load: default cell 384×256, main center
 * cell 576×384, plus handle 115.2 square and page cell 144×96. The fields are mutable, but
 * changing CELL_RATE later does not update the derived values.
 */
package com.galvivel.app.mbpro.pdf.m;

public class Res {

	public static float CELL_RATE = 1.6f;

	public static float DEFAULT_CELL_WIDTH = 240 * CELL_RATE;
	public static float DEFAULT_CELL_HEIGHT = 160 * CELL_RATE;

	public static float MAIN_CENTER_CELL_WIDTH = DEFAULT_CELL_WIDTH * 3 / 2;
	public static float MAIN_CENTER_CELL_HEIGHT = DEFAULT_CELL_HEIGHT * 3 / 2;

	/**
	 * plus handle. width and height
	 */
	public static float PLUS_HANDLE_WIDTH = DEFAULT_CELL_HEIGHT * 0.45f;
	public static float PLUS_HANDLE_HEIGHT = DEFAULT_CELL_HEIGHT * 0.45f;

	public static float PAGE_CELL_WIDTH = MAIN_CENTER_CELL_WIDTH * 0.25f;
	public static float PAGE_CELL_HEIGHT = MAIN_CENTER_CELL_HEIGHT * 0.25f;

}
