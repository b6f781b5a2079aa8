package com.galvivel.app.mbpro.db.model.theme;

/**
 * The colours of the controls drawn over a page: borders, handles, selection and icons.
 */
public interface IControlColorThemeConfig {
    int getNodeBorderColor();

    int getNodeBorderSelectedColor();

    int getNodeBorderColorAsWeak();

    int getGroupBorderColor();

    int getGroupBorderSelectedColor();

    int getHandleColor();

    int getSelectionStrokeColor();

    int getIconForegroundColor();

    int getIconForegroundDisabledColor();
}
