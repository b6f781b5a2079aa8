/*
 * Maps a theme name to a new theme object and falls back to XDefaultThemeConfig.
 */
package com.galvivel.app.mbpro.db.model.theme;

public class XThemeConfigFactory {

    public static IRoThemeConfig createThemeConfig() {
        return new XDefaultThemeConfig();
    }

    /**
     * A null, empty or unknown name gives the default theme.
     */
    public static IRoThemeConfig createThemeConfig(String themeName) {
        // Calling equals on the constant means a null name matches nothing instead of throwing.
        if (XWhiteboardThemeConfig.NAME.equals(themeName)) {
            return new XWhiteboardThemeConfig();
        } else if (XBlackboardThemeConfig.NAME.equals(themeName)) {
            return new XBlackboardThemeConfig();
        } else if (XAutumnThemeConfig.NAME.equals(themeName)) {
            return new XAutumnThemeConfig();
        }
        // XDefaultThemeConfig keeps XWhiteboardThemeConfig's getName, so this fallback still
        // reports WHITEBOARD.
        return createThemeConfig();
    }
}
