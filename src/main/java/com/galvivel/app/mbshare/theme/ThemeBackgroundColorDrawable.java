/*
 * Theme swatch filled with the background color of the named theme, loaded through
 * ThemeConfigFactory.
 */
package com.galvivel.app.mbshare.theme;

import android.content.Context;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;

public class ThemeBackgroundColorDrawable extends AbstractThemeColorDrawable {

	public ThemeBackgroundColorDrawable(
            Context context
        , String name
        , boolean browse
    ){
        this(
            context
            , ThemeConfigFactory.createThemeConfig(context, name, browse)
            );
    }

    /**
     * The chained constructor lets the loaded config be used inside the super call, which has to
     * be the first statement.
     */
    private ThemeBackgroundColorDrawable(
            Context context
            , ThemeConfig config
    ){
        super(
                 context
                 , config.getBackgroundColor()
        );
    }

}
