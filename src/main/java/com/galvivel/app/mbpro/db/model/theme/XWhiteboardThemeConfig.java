/*
 * Builds the whiteboard theme from constant colours: six opaque pens, a branch colour computed
 * from each pen and the white background, borders equal to the branches, and two shared control
 * colours. Static fields and blocks run in text order, so the lists are filled once at class load.
 * Each instance hands those same list objects to its base constructor. XDefaultThemeConfig extends
 * this class, so the default theme has this palette and this name.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import com.galvivel.app.mbpro.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed whiteboard palette (markers on white) passed to the base class.
 */
public class XWhiteboardThemeConfig extends AbstractThemeConfig {

    /**
     * XThemeConfigFactory picks this theme when a page's theme name equals this string;
     * XDefaultThemeConfig copies it as its own NAME.
     */
    public static String NAME = "WHITEBOARD";

    static int BACKGROUND_COLOR = Color.WHITE;

    /**
     * Dark grey at alpha 31 of 255, shared by node and group borders, handles and the selection
     * stroke.
     */
    static int OPERATION = Color.argb(31, 63, 63, 63);

    /**
     * Blue at alpha 204, used for selected node and selected group borders.
     */
    static int SELECTED = Color.argb(204, 51, 102, 204);

    static int NODE_BORDER_COLOR = OPERATION;
    static int NODE_BORDER_SELECTED_COLOR = SELECTED;
    static int GROUP_BORDER_COLOR = OPERATION;
    static int GROUP_BORDER_SELECTED_COLOR = SELECTED;
    static int HANDLE_COLOR = OPERATION;
    static int SELECTION_STROKE_COLOR = OPERATION;

    /**
     * Pens in list order: index 0 is PEN_0 (black) through index 5, which is PEN_5.
     */
    static int PEN_0 = Color.argb(255, 0, 0, 0);
    static int PEN_1 = Color.argb(255, 31, 31, 91);
    static int PEN_2 = Color.argb(255, 0, 82, 204);
    static int PEN_3 = Color.argb(255, 204, 0, 0);
    static int PEN_4 = Color.argb(255, 0, 128, 0);
    static int PEN_5 = Color.argb(255, 230, 145, 56);

    /**
     * As in XAutumnThemeConfig, BRANCH_n is derived from PEN_n and the background, so these lines
     * must stay below BACKGROUND_COLOR and the PEN fields.
     */
    static int BRANCH_0 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_0));
    static int BRANCH_1 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_1));
    static int BRANCH_2 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_2));
    static int BRANCH_3 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_3));
    static int BRANCH_4 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_4));
    static int BRANCH_5 = ColorUtils.fixColor(BACKGROUND_COLOR, fix(PEN_5));

    /**
     * Borders reuse the branch values, so BORDER_n equals BRANCH_n.
     */
    static int BORDER_0 = BRANCH_0;
    static int BORDER_1 = BRANCH_1;
    static int BORDER_2 = BRANCH_2;
    static int BORDER_3 = BRANCH_3;
    static int BORDER_4 = BRANCH_4;
    static int BORDER_5 = BRANCH_5;

    /**
     * Must stay declared above the static blocks that add to it; a use before the declaration
     * would not compile.
     */
    private static List<Integer> penColorList = new ArrayList<Integer>();

    private static List<Integer> branchColorList = new ArrayList<Integer>();

    private static List<Integer> borderColorList = new ArrayList<Integer>();

    static {
        penColorList.add(PEN_0);
        penColorList.add(PEN_1);
        penColorList.add(PEN_2);
        penColorList.add(PEN_3);
        penColorList.add(PEN_4);
        penColorList.add(PEN_5);
    }

    static {
        // Same order as penColorList, so entry n of every list belongs to pen n.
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

    public XWhiteboardThemeConfig() {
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
