/*
 * Reads device settings through two sources. The device UUID is cached in the default
 * SharedPreferences; the first call copies it from the config file read by
 * DefaultThemeConfigService. The install-time check reads the install time from the same config
 * file and compares it with a fixed calendar border.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class ConfigService {
    private final Context ctx;
    private final IExternalStorageUtilsForM storageForM;

    public ConfigService(final Context ctx,
                         final IExternalStorageUtilsForM storageForM) {
        this.ctx = ctx;
        this.storageForM = storageForM;
    }

    private static final String KEY_DEVICE_UUID = "deviceUuid";

    public final String getDeviceUuid() {
        return getDeviceUuid(ctx, storageForM);
    }

    public static String getDeviceUuid(final Context ctx,
                                       final IExternalStorageUtilsForM storageForM) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String deviceUuid = sp.getString(KEY_DEVICE_UUID, "");
        // An empty stored value counts as missing, and only then is the config file read, so
        // storageForM must not be null in that path.
        if (deviceUuid.equals("")) {
            DefaultThemeConfigService ds = new DefaultThemeConfigService(storageForM.getConfigFile());
            deviceUuid = ds.getDeviceUuid();
            // commit writes synchronously, so later calls read the value from preferences and skip
            // the config file.
            sp.edit().putString(KEY_DEVICE_UUID, deviceUuid).commit();
        }
        return deviceUuid;
    }

    public static boolean isInitialFileSortOrderByUpdateOptionTrue(final IExternalStorageUtilsForM storageForM) {
        DefaultThemeConfigService ds = new DefaultThemeConfigService(storageForM.getConfigFile());
        final long installTime = ds.getInstallTime();
        final Calendar installed = Calendar.getInstance();
        installed.set(Calendar.YEAR, 2014);
        // Calendar months start at zero, so subtracting one selects the eighth month.
        installed.set(Calendar.MONTH, 8 - 1); // TODO +1
        installed.set(Calendar.DAY_OF_MONTH, 6);
        final long border = installed.getTimeInMillis();

        // True when the recorded install time is at or after the border.
        return installTime >= border;
    }
}
