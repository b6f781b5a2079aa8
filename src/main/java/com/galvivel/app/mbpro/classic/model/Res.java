/*
 * Fixes the on-screen sizes of cells and handles, all scaled from a 240 by 160 base by CELL_RATE:
 * the default cell is 384 by 256, the main center cell 576 by 384, and a page cell 144 by 96.
 */
package com.galvivel.app.mbpro.classic.model;

public class Res {
	/**
	 * The other fields read this once, when the class is initialized, so assigning a new rate
	 * later leaves them at their first values.
	 */
	public static float CELL_RATE = 1.6f;
	public static float DEFAULT_CELL_WIDTH = 240*CELL_RATE;
	public static float DEFAULT_CELL_HEIGHT = 160*CELL_RATE;
	public static float MAIN_CENTER_CELL_WIDTH = DEFAULT_CELL_WIDTH*3/2f;
	public static float MAIN_CENTER_CELL_HEIGHT = DEFAULT_CELL_HEIGHT*3/2f;
	public static float PLUS_HANDLE_WIDTH = DEFAULT_CELL_HEIGHT*0.45f;
	public static float PLUS_HANDLE_HEIGHT = DEFAULT_CELL_HEIGHT*0.45f;
	public static float PAGE_CELL_WIDTH = MAIN_CENTER_CELL_WIDTH*0.25f;
	public static float PAGE_CELL_HEIGHT = MAIN_CENTER_CELL_HEIGHT*0.25f;

}
