/*
 * Adds a setter for each of the twelve values IThemeConfig reads: the name, the three pen colours,
 * the branch, border and background colours, and the five colour lists. With these, a theme object
 * can be adjusted after creation.
 */
package com.galvivel.app.mbpro.db.model.theme;

import java.util.List;

/**
 * Rw = Read Write
 */
public interface IRwThemeConfig extends IThemeConfig {
    void setName(String name);

    void setPen0Color(int pen0Color);

    void setPen1Color(int pen1Color);

    void setPen2Color(int pen2Color);

    void setBranchColor(int branchColor);

    void setBorderColor(int borderColor);

    void setBackgroundColor(int backgroundColor);

    void setPen0ColorList(List<Integer> pen0ColorList);

    void setPen1ColorList(List<Integer> pen1ColorList);

    void setPen2ColorList(List<Integer> pen2ColorList);

    void setBranchColorList(List<Integer> branchColorList);

    void setBorderColorList(List<Integer> borderColorList);
}
