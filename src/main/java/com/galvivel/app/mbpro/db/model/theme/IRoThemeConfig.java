package com.galvivel.app.mbpro.db.model.theme;

/**
 * Ro = Read Only
 * read only theme config
 *
 */

public interface IRoThemeConfig extends IThemeConfig, IControlColorThemeConfig {
}
