package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;

/**
 * Where theme settings are kept and read back.
 */
public interface IThemeConfigService {
    ThemeConfig getThemeConfig(String theme);

    void putThemeConfig(ThemeConfig themeConfig);

    /**
     * Puts back the default settings of the theme.
     */
    void restore(String theme);
}
