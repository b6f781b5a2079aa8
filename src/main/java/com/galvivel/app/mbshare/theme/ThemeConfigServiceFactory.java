/*
 * Exposes the browse-dependent theme config service selection as a public factory.
 */
package com.galvivel.app.mbshare.theme;

import android.content.Context;

import com.galvivel.app.mbpro.utils.CurrentThemeConfigService;
import com.galvivel.app.mbpro.utils.DefaultThemeConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForM;
import com.galvivel.app.mbpro.utils.IThemeConfigService;

import java.io.File;

public class ThemeConfigServiceFactory {
    /**
     * Repeats the private selection in ThemeConfigFactory, so a change to one selection does not
     * change the other.
     */
    public static IThemeConfigService createThemeConfigService(
        Context context
        , boolean browse
    ){
        if( browse){
            return new CurrentThemeConfigService(new ExternalStorageUtilsForM(context));
        }else{
            File file = new ExternalStorageUtilsForM(context).getConfigFile();
            return new DefaultThemeConfigService(file);
        }
    }
}
