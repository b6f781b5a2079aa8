/*
 * Loads a named ThemeConfig from one of two services chosen by the browse flag. Both services are
 * built over ExternalStorageUtilsForM for the given context.
 */
package com.galvivel.app.mbshare.theme;

import android.content.Context;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.utils.CurrentThemeConfigService;
import com.galvivel.app.mbpro.utils.DefaultThemeConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForM;
import com.galvivel.app.mbpro.utils.IThemeConfigService;

import java.io.File;

public class ThemeConfigFactory {
    /**
     * A new service is built on every call, so nothing is cached between swatches.
     */
    public static ThemeConfig createThemeConfig(
            Context context
            , String name
            , boolean browse
    ){
        final IThemeConfigService s =
                createThemeConfigService(context, browse);
        final ThemeConfig config =
                s.getThemeConfig(name);
        return config;
    }
    private static IThemeConfigService createThemeConfigService(
            Context context
            , boolean browse
    ){
        // When browsing, CurrentThemeConfigService takes the storage helper itself. Otherwise
        // DefaultThemeConfigService is handed the config file that the helper locates.
        if( browse){
            return new CurrentThemeConfigService(new ExternalStorageUtilsForM(context));
        }else{
            File file = new ExternalStorageUtilsForM(context).getConfigFile();
            return new DefaultThemeConfigService(file);
        }
    }
}
