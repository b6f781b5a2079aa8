/*
 * Implements the read-only theme interface with constant values: every single-color getter returns
 * 100, and every list getter returns one six-entry list holding 100 through 105. The constructor
 * fills that list, and getName gives a fixed label.
 */
package com.galvivel.app.mbpro.db.model.theme;

import java.util.ArrayList;
import java.util.List;

public class DummyThemeConfig implements IRoThemeConfig {
    /**
     * Not final, and every getter reads it live, so a change at run time would alter all
     * instances' return values but only the lists built afterwards.
     */
    private static int DUMMY_COLOR = 100;

    public DummyThemeConfig() {
        // Adds DUMMY_COLOR + i for i from 0 to 5, giving 100 to 105, and each new instance builds
        // its own list.
        for (int i = 0; i < 6; i++) {
            mDummyList.add(DUMMY_COLOR + i);
        }
    }

    private final List<Integer> mDummyList = new ArrayList<Integer>();

    @Override
    public int getPen0Color() {
        // Returns the constant directly, not a list entry; AbstractThemeConfig's rule of indexes
        // 0, 2 and 4 would give 100, 102 and 104 instead.
        return DUMMY_COLOR;
    }

    @Override
    public int getPen1Color() {
        return DUMMY_COLOR;
    }

    @Override
    public int getPen2Color() {
        return DUMMY_COLOR;
    }

    @Override
    public int getBranchColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getBorderColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getBackgroundColor() {
        return DUMMY_COLOR;
    }

    @Override
    public List<Integer> getPen0ColorList() {
        // All five list getters return this same mutable instance, so a change made through one is
        // seen through the others.
        return mDummyList;
    }

    @Override
    public List<Integer> getPen1ColorList() {
        return mDummyList;
    }

    @Override
    public List<Integer> getPen2ColorList() {
        return mDummyList;
    }

    @Override
    public List<Integer> getBranchColorList() {
        return mDummyList;
    }

    @Override
    public List<Integer> getBorderColorList() {
        return mDummyList;
    }

    @Override
    public int getNodeBorderColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getNodeBorderSelectedColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getNodeBorderColorAsWeak() {
        return DUMMY_COLOR;
    }

    @Override
    public int getGroupBorderColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getGroupBorderSelectedColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getHandleColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getSelectionStrokeColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getIconForegroundColor() {
        return DUMMY_COLOR;
    }

    @Override
    public int getIconForegroundDisabledColor() {
        return DUMMY_COLOR;
    }

    @Override
    public String getName() {
        return "dummy theme for testing";
    }
}
