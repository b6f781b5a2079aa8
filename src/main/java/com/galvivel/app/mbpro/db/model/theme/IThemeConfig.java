package com.galvivel.app.mbpro.db.model.theme;

import java.util.List;

/**
 * The colours a page takes from its theme: pens, branches, borders and background.
 */
public interface IThemeConfig {
    String getName();

    int getPen0Color();

    int getPen1Color();

    int getPen2Color();

    int getBranchColor();

    int getBorderColor();

    int getBackgroundColor();

    List<Integer> getPen0ColorList();

    List<Integer> getPen1ColorList();

    List<Integer> getPen2ColorList();

    List<Integer> getBranchColorList();

    List<Integer> getBorderColorList();
}
