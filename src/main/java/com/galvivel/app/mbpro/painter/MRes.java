/*
 * Shared drawing dimensions, most scaled by CELL_RATE 1.6. A default cell is 240×1.6=384 by
 * 160×1.6=256, the center cell is 1.5 times that (576 by 384), the handles are 0.45×256=115.2
 * square, and the resize handle radius is half of that, 57.6.
 */
package com.galvivel.app.mbpro.painter;

public class MRes {

    public static float CELL_BORDER_STROKE_WIDTH = 10f * 1.6f;

    public static float CENTER_NODE_RESIZE_HANDLE_STROKE_WIDTH = 6f;

    private static float CELL_RATE = 1.6f;

    public static float DEFAULT_CELL_WIDTH = 240f * CELL_RATE;

    public static float DEFAULT_CELL_HEIGHT = 160f * CELL_RATE;

    public static float CENTER_CELL_WIDTH = DEFAULT_CELL_WIDTH * 1.5f;

    public static float CENTER_CELL_HEIGHT = DEFAULT_CELL_HEIGHT * 1.5f;

    public static float PLUS_HANDLE_WIDTH = DEFAULT_CELL_HEIGHT * .45f;

    public static float PLUS_HANDLE_HEIGHT = DEFAULT_CELL_HEIGHT * .45f;

    public static float NODE_SW_HANDLE_WIDTH = DEFAULT_CELL_HEIGHT * .45f;

    public static float NODE_SW_HANDLE_HEIGHT = DEFAULT_CELL_HEIGHT * .45f;

    public static float CENTER_NODE_RESZE_HANDLE_R = PLUS_HANDLE_WIDTH / 2f;
}
