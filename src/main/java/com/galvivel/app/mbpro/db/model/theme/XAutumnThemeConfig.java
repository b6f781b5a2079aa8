/*
 * Defines a fixed theme palette as static constants: a background, a translucent operation color
 * for unselected borders, handles and the selection stroke, a selected color, and six pen colors.
 * Each branch color is computed once at class load from its pen color with fix and
 * ColorUtils.fixColor against the background, and each border color equals its branch color.
 * Static blocks load the three six-entry lists in index order, and the constructor hands the lists
 * and single colors to AbstractThemeConfig.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import com.galvivel.app.mbpro.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class XAutumnThemeConfig extends AbstractThemeConfig {

    /**
     * Returned by getName, so ThemeConfig.getInstance copies this value as the theme's name.
     */
    public static String NAME = "AUTUMN";

    /**
     * Static fields are initialized in textual order, so this must come before the BRANCH
     * constants that read it.
     */
    static int BACKGROUND_COLOR = Color.argb(255, 255, 242, 180);

    /**
     * Alpha 31 of 255 gives about 12 percent opacity; NODE, GROUP, HANDLE and SELECTION_STROKE
     * reuse it.
     */
    static int OPERATION = Color.argb(31, 63, 63, 63);

    /**
     * Alpha 204 of 255 gives 80 percent opacity; used for the selected node and group borders.
     */
    static int SELECTED = Color.argb(204, 120, 44, 51);

    static int NODE_BORDER_COLOR = OPERATION;
    static int NODE_BORDER_SELECTED_COLOR = SELECTED;
    static int GROUP_BORDER_COLOR = OPERATION;
    static int GROUP_BORDER_SELECTED_COLOR = SELECTED;
    static int HANDLE_COLOR = OPERATION;
    static int SELECTION_STROKE_COLOR = OPERATION;

    static int PEN_0 = Color.argb(255, 61, 53, 54);
    static int PEN_1 = Color.argb(255, 16, 91, 99);
    static int PEN_2 = Color.argb(255, 43, 64, 77);
    static int PEN_3 = Color.argb(255, 127, 27, 23);
    static int PEN_4 = Color.argb(255, 127, 127, 23);
    static int PEN_5 = Color.argb(255, 223, 218, 181);

    /**
     * Computed once when the class loads, from PEN_i of the same index.
     */
    static int BRANCH_0 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_0));
    static int BRANCH_1 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_1));
    static int BRANCH_2 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_2));
    static int BRANCH_3 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_3));
    static int BRANCH_4 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_4));
    static int BRANCH_5 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_5));

    /**
     * Border colors reuse the branch colors, so the border and branch lists hold equal values.
     */
    static int BORDER_0 = BRANCH_0;
    static int BORDER_1 = BRANCH_1;
    static int BORDER_2 = BRANCH_2;
    static int BORDER_3 = BRANCH_3;
    static int BORDER_4 = BRANCH_4;
    static int BORDER_5 = BRANCH_5;

    /**
     * Declared before the static blocks that fill them, so they already exist when those blocks
     * run.
     */
    private static List<Integer> penColorList = new ArrayList<Integer>();

    private static List<Integer> branchColorList = new ArrayList<Integer>();

    private static List<Integer> borderColorList = new ArrayList<Integer>();

    static {
        // Added in index order, so list position i holds PEN_i; the branch and border lists follow
        // the same order.
        penColorList.add(PEN_0);
        penColorList.add(PEN_1);
        penColorList.add(PEN_2);
        penColorList.add(PEN_3);
        penColorList.add(PEN_4);
        penColorList.add(PEN_5);
    }

    static {
        branchColorList.add(BRANCH_0);
        branchColorList.add(BRANCH_1);
        branchColorList.add(BRANCH_2);
        branchColorList.add(BRANCH_3);
        branchColorList.add(BRANCH_4);
        branchColorList.add(BRANCH_5);
    }

    static {
        borderColorList.add(BORDER_0);
        borderColorList.add(BORDER_1);
        borderColorList.add(BORDER_2);
        borderColorList.add(BORDER_3);
        borderColorList.add(BORDER_4);
        borderColorList.add(BORDER_5);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Every instance receives the same static list objects, since they are passed by reference
     * here.
     */
    public XAutumnThemeConfig() {
        super(penColorList,
                branchColorList,
                borderColorList,
                NODE_BORDER_COLOR,
                NODE_BORDER_SELECTED_COLOR,
                GROUP_BORDER_COLOR,
                GROUP_BORDER_SELECTED_COLOR,
                HANDLE_COLOR,
                SELECTION_STROKE_COLOR,
                BACKGROUND_COLOR);
    }

}
