package com.galvivel.app.mbpro.db.model.theme;

/**
 * The theme of a page that names none: the whiteboard.
 */
public class XDefaultThemeConfig extends XWhiteboardThemeConfig {

    public static String NAME = XWhiteboardThemeConfig.NAME;

}
