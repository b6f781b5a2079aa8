/*
 * Adds a setter for each of the nine colours that IControlColorThemeConfig reads, so a theme's
 * control colours can be changed after it is created.
 */
package com.galvivel.app.mbpro.db.model.theme;

/**
 * Rw = Read Write
 */
public interface IRwControlColorThemeConfig extends IControlColorThemeConfig {
    void setNodeBorderColor(int nodeBorderColor);

    void setNodeBorderSelectedColor(int nodeBorderSelectedColor);

    /**
     * Sets the weaker node border colour that getNodeBorderColorAsWeak returns.
     */
    void setNodeBorderColorAsWeak(int nodeBorderColorAsWeak);

    void setGroupBorderColor(int groupBorderColor);

    void setGroupBorderSelectedColor(int groupBorderSelectedColor);

    void setHandleColor(int handleColor);

    void setSelectionStrokeColor(int selectionStrokeColor);

    void setIconForegroundColor(int iconForegroundColor);

    void setIconForegroundDisabledColor(int iconForegroundDisabledColor);
}
