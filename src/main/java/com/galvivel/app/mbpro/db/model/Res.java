/*
 * Float layout sizes all derived from a base cell: the default cell is 384 by 256, the main centre
 * cell 1.5 times that (576 by 384), the plus handle 0.45 of the default height (115.2 square), and
 * a page cell a quarter of the centre cell (144 by 96).
 */
package com.galvivel.app.mbpro.db.model;

public class Res {

    /*--------------------------------------------------------------------*
     * main cell
     *--------------------------------------------------------------------*/
    /** cell rate */
    public static float CELL_RATE = 1.6f;

    /** デフォルトの幅 */
    public static float DEFAULT_CELL_WIDTH = 240.0f
            * 1.6f;
    /** デフォルトの高さ */
    public static float DEFAULT_CELL_HEIGHT = 160.0f * 1.6f;

    /**
     * Static fields initialize in textual order, so each derived size must stay below the fields
     * it reads.
     */
    public static float MAIN_CENTER_CELL_WIDTH = DEFAULT_CELL_WIDTH
            * 3.0f / 2.0f;
    public static float MAIN_CENTER_CELL_HEIGHT = 3.0f * DEFAULT_CELL_HEIGHT
            / 2.0f;

    /*--------------------------------------------------------------------*
     * 「＋」ボタンのハンドル(サイズ)
     *--------------------------------------------------------------------*/
    /** 「＋」ボタンの幅 */
    public static float PLUS_HANDLE_WIDTH = DEFAULT_CELL_HEIGHT * 0.45f;
    /** 「＋」ボタンの高さ */
    public static float PLUS_HANDLE_HEIGHT = DEFAULT_CELL_HEIGHT * 0.45f;

    public static float PAGE_CELL_WIDTH = MAIN_CENTER_CELL_WIDTH * 0.25f;
    public static float PAGE_CELL_HEIGHT = MAIN_CENTER_CELL_HEIGHT * 0.25f;

}
