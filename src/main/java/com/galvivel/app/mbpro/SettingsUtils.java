/*
 * Static helpers that read and write app settings in the context's default SharedPreferences, each
 * getter supplying its own default when the key was never written and each setter persisting with
 * commit(). The editor mode is stored twice, as the boolean simple_editor_mode and the integer
 * editor_mode, and setSimpleEditorMode and resolveEditorMode always write both so the readers
 * agree. resolveEditorMode settles an unset mode once, from the install time, and persists the
 * result. Accepting the EULA also raises the v297_after flag. Theme option flags are gathered into
 * a name list whose size decides multi-theme mode, and the Google Drive check can optionally
 * require a signed-in account.
 */
package com.galvivel.app.mbpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XWhiteboardThemeConfig;
import com.galvivel.app.mbpro.gd.MyAccountManager;
import com.galvivel.app.mbpro.utils.DefaultThemeConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForM;
import com.galvivel.app.mbpro.view.NodeHandleSize;
import com.galvivel.app.mbshare.EditorMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingsUtils implements ISettingsKeyRes {

    /**
     * Returns defaultValue when the key has never been stored, so each caller's third argument is
     * that setting's initial state.
     */
    private static boolean getBooleanPreference(String preferenceKey, Context context, boolean defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(preferenceKey, defaultValue);
    }
    /**
     * commit() writes synchronously before returning; when preferences are null the write is
     * skipped without any error.
     */
    private static void setBooleanPreference(String preferenceKey, Context context, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null) {
            sp.edit().putBoolean(preferenceKey, value).commit();
        }
    }

    /**
     * Called only from setEulaAccepted on acceptance; nothing in this class sets the flag back to
     * false.
     */
    private static void setV297AfterTrue(Context context) {
        setBooleanPreference("v297_after", context, true);
    }

    /**
     * Stays false until setEulaAccepted(context, true) has run at least once.
     */
    public static boolean isV297After(final Context context) {
        return getBooleanPreference("v297_after", context, false);
    }


    // ---------- //
    // FIRST_TIME //
    // ---------- //
    public static boolean isFirstTime(final Context context) {
        // Defaults to true, so an install that has never stored this key counts as a first run.
        return getBooleanPreference("first_time", context, true);
    }
    public static void setFirstTime(final Context context, boolean isFirstTime) {
        setBooleanPreference("first_time", context, isFirstTime);
    }



    // ------------- //
    // EULA_ACCEPTED //
    // ------------- //
    public static boolean isEulaAccepted(final Context context) {
        return getBooleanPreference("eula_accepted", context, false);
    }

    /**
     * Passing true also raises v297_after for good; passing false clears eula_accepted but leaves
     * v297_after as it was.
     */
    public static void setEulaAccepted(final Context context,
                                          final boolean isEulaAccepted) {
        setBooleanPreference("eula_accepted", context, isEulaAccepted);

        if ( isEulaAccepted ) {
            setV297AfterTrue(context);
        }
    }



    // ----------------------- //
    // STOP_AUTO_SYNC_ACCEPTED //
    // ----------------------- //
    public static boolean isStopAutoSyncAccepted(final Context context) {
        return getBooleanPreference("stop_auto_sync_accepted", context, false);
    }

    public static void setStopAutoSyncAccepted(final Context context,
                                      final boolean isAccepted) {
        setBooleanPreference("stop_auto_sync_accepted", context, isAccepted);
    }





    // ---------- //
    // SPEN_MODE
    // ---------- //
    public static boolean isSpenMode(final Context context) {
        // Defaults to true when the key is unset.
        return getBooleanPreference("spen_mode", context, true);
    }
    public static void setSpenMode(final Context context,
                                                                     final boolean isSpenModeEnabled) {
        setBooleanPreference("spen_mode", context, isSpenModeEnabled);
    }

    // ------------------------------- //
    // SPEN AUTO-DETECTION PERFORMED  //
    // ------------------------------- //
    public static boolean isSpenAutoDetectionPerformed(final Context context) {
        // Defaults to false, so detection counts as not yet done until the setter below stores
        // true.
        return getBooleanPreference("spen_auto_detection_performed", context, false);
    }
    public static void setSpenAutoDetectionPerformed(final Context context, final boolean isPerformed) {
        setBooleanPreference("spen_auto_detection_performed", context, isPerformed);
    }



    //---------- //
    // new_branch_render_rule_enabled
    //---------- //
    public static boolean isNewBranchRenderRuleEnabled(final Context context) {
        return getBooleanPreference("new_branch_render_rule_enabled", context, false);
    }

    // --------------- //
    // show_status_bar //
    // --------------- //
    public static boolean isShowStatusBar(final Context context) {
        return getBooleanPreference("show_status_bar", context, false);
    }

    // ------------------------- //
    // file_sort_order_by_update //
    // ------------------------- //
    public static boolean isFileSortOrderByUpdate(final Context context) {
        // Defaults to true when the key is unset.
        return getBooleanPreference("file_sort_order_by_update", context, true);
    }

    // ---------------------- //
    // node_handle_size       //
    // ---------------------- //
    public static NodeHandleSize getNodeHandleSize(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The empty-string default sends an unset key past both comparisons to the final DEFAULT
        // return, and so does any unrecognised stored string; only "small" yields SMALL.
        String size = sp.getString("node_handle_size_preference", "");

        if ( size.equals("default")) {
            return NodeHandleSize.DEFAULT;
        } else if (size.equals("small")) {
            return NodeHandleSize.SMALL;
        }

        return NodeHandleSize.DEFAULT;
    }

    // ------------------------------ //
    // Simple editor mode             //
    // ------------------------------ //
    public static boolean isSimpleEditorMode(final Context context) {
        // Defaults to true; resolveEditorMode may store false here the first time it settles an
        // unset mode.
        return getBooleanPreference("simple_editor_mode", context, true);
    }

    /**
     * Updates both the boolean key and the integer editor_mode key, in two separate commits, so
     * isSimpleEditorMode, getEditorMode and resolveEditorMode all report the same choice.
     */
    public static void setSimpleEditorMode(final Context context, final boolean isSimpleEditorMode) {
        setBooleanPreference("simple_editor_mode", context, isSimpleEditorMode);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null) return;

        if (isSimpleEditorMode) {
            sp.edit().putInt("editor_mode", EditorMode.SIMPLE.getValue()).commit();
        } else {
            sp.edit().putInt("editor_mode", EditorMode.CLASSIC.getValue()).commit();
        }
    }


    /**
     * Unlike resolveEditorMode, an unset key is handed to getInstance as UNKNOWN's value and
     * nothing is written back; null preferences give SIMPLE.
     */
    public static EditorMode getEditorMode(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null) return EditorMode.SIMPLE;

        return EditorMode.getInstance(sp.getInt("editor_mode", EditorMode.UNKNOWN.getValue()));
    }

    /**
     * Returns the stored mode, settling an unset mode once and persisting it so later calls skip
     * the install-time lookup; any stored value other than UNKNOWN and CLASSIC comes back as
     * SIMPLE.
     */
    public static EditorMode resolveEditorMode(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null) return EditorMode.SIMPLE;

        int editorModeValue = sp.getInt("editor_mode", EditorMode.UNKNOWN.getValue());
        if (editorModeValue == EditorMode.UNKNOWN.getValue()) {
            // unknown: neither SIMPLE nor CLASSIC

            // default config file.

            Calendar cal = Calendar.getInstance();
            // The cutoff is the current time minus ten minutes.
            cal.add(Calendar.MINUTE, -10); // -10 mins

            File configFile = new ExternalStorageUtilsForM(context).getConfigFile();
            DefaultThemeConfigService service = new DefaultThemeConfigService(configFile);
            // The install time is read from the config file and compared in milliseconds with the
            // cutoff below.
            long installDate = service.getInstallTime();

            // Example: an install time 30 minutes ago is below the cutoff of now minus 10 minutes,
            // so the mode becomes CLASSIC; an install time 2 minutes ago is not, so it becomes
            // SIMPLE.
            boolean isInstalledBeforeCutoff = installDate < cal.getTimeInMillis();
            if (isInstalledBeforeCutoff) {
                // Both keys are written so isSimpleEditorMode agrees with the integer mode from
                // now on.
                sp.edit().putInt("editor_mode", EditorMode.CLASSIC.getValue()).commit();
                setBooleanPreference("simple_editor_mode", context, false);

                return EditorMode.CLASSIC;
            }

            sp.edit().putInt("editor_mode", EditorMode.SIMPLE.getValue()).commit();
            setBooleanPreference("simple_editor_mode", context, true);

            return EditorMode.SIMPLE;
        }

        if (editorModeValue == EditorMode.CLASSIC.getValue()) return EditorMode.CLASSIC;

        return EditorMode.SIMPLE;
    }



    // ------------------------------ //
    // Fullscreen mode                //
    // ------------------------------ //
    public static boolean isFullscreen(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the key is unset.
        return sp.getBoolean("fullscreen", false);
    }

    public static void setFullscreen(final Context context, final boolean isFullscreen) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null) {
            return;
        }
        sp.edit().putBoolean("fullscreen", isFullscreen).commit();
    }

    // ------------------------------ //
    // Branch toolbar position on the left
    // ------------------------------ //
    public static boolean isBranchToolbarPositionOnTheLeft(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, as does the pen toolbar; the map and node toolbars default to true.
        return sp.getBoolean("branch_toolbar_position_on_the_left", false);
    }

    // ------------------------------ //
    // Map edit toolbar position on the left
    // ------------------------------ //
    public static boolean isMapEditToolbarPositionOnTheLeft(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("map_toolbar_position_on_the_left", true);
    }

    // ------------------------------ //
    // Pen toolbar position on the left
    // ------------------------------ //
    public static boolean isPenToolbarPositionOnTheLeft(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("pen_toolbar_position_on_the_left", false);
    }

    public static boolean isNodeEditToolbarPositionOnTheLeft(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("node_toolbar_position_on_the_left", true);
    }

    // ------------------------------ //
    // Calibration (x coordinate)     //
    // ------------------------------ //
    public static int getCalibrationXCoordinate(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 is returned until a calibration value has been stored.
        return sp.getInt("calibration_x_coordinate", 0);
    }

    /**
     * Stores any int as given, with no range check; null preferences skip the write.
     */
    public static void setCalibrationXCoordinate(final Context context, final int xCoordinate) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null) {
            return;
        }
        sp.edit().putInt("calibration_x_coordinate", xCoordinate).commit();
    }

    // ------------------------------ //
    // Calibration (y coordinate)     //
    // ------------------------------ //
    public static int getCalibrationYCoordinate(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 is returned until a calibration value has been stored.
        return sp.getInt("calibration_y_coordinate", 0);
    }

    public static void setCalibrationYCoordinate(final Context context, final int yCoordinate) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null) {
            return;
        }
        sp.edit().putInt("calibration_y_coordinate", yCoordinate).commit();
    }



    /**
     * Defaults to false when the key is unset.
     */
    public static boolean isRemovePremiumUpgradeMenu(final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean yes = sp.getBoolean("remove_premium_upgrade_menu", false);
        return yes;
    }










    /**
     * Looks up any caller-supplied key, false when unset; the three theme wrappers below pass
     * fixed keys to it.
     */
    public static boolean isEnabledThemeOption(final Context context, final String keyId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean yes = sp.getBoolean(keyId, false);
        return yes;
    }

    public static boolean isEnabledThemeOptionWhiteboard(final Context context) {
        return isEnabledThemeOption(context, "enabled_theme_option_whiteboard");
    }

    public static boolean isEnabledThemeOptionBlackboard(final Context context) {
        return isEnabledThemeOption(context, "enabled_theme_option_blackboard");
    }

    public static boolean isEnabledThemeOptionAutumn(final Context context) {
        return isEnabledThemeOption(context, "enabled_theme_option_autumn");
    }

    /**
     * The order is fixed as whiteboard, blackboard, autumn, whatever order the options were
     * enabled in; the list is empty when none is enabled.
     */
    public static List<String> getEnabledThemeNameList(final Context context) {
        List<String> nameList = new ArrayList<>();

        if (isEnabledThemeOptionWhiteboard(context)) {
            nameList.add(XWhiteboardThemeConfig.NAME);
        }
        if (isEnabledThemeOptionBlackboard(context)) {
            nameList.add(XBlackboardThemeConfig.NAME);
        }
        if (isEnabledThemeOptionAutumn(context)) {
            nameList.add(XAutumnThemeConfig.NAME);
        }

        return nameList;
    }

    /**
     * True only when two or more themes are enabled: a count of 0 or 1 gives false, while 2 or 3
     * gives true.
     */
    public static boolean isMultiThemeEnabled(final Context context){
        int i = howManyThemesEnabled(context);
        boolean v = ( i == 0 || i == 1);
        return !v;
    }

    /**
     * Counts the name list, so the result ranges from 0 to 3.
     */
    public static int howManyThemesEnabled(final Context context){
        List<String> list = getEnabledThemeNameList(context);
        return list.size();
    }

    /**
     * With the enabled_google_drive flag off the result is false either way; with it on, false for
     * isContainingAccountCheck returns true at once, while true also requires a last signed-in
     * Google account.
     */
    public static boolean isCloudSyncServiceWithGoogleDriveEnabled(final Context context,
                                                                                     final boolean isContainingAccountCheck) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean yes = sp.getBoolean("enabled_google_drive", false);

        if ( ! yes ) {
            return false;
        }

        if ( ! isContainingAccountCheck ) {
            return true;
        }

        // The account lookup runs only when the flag is on and the account check was requested.
        GoogleSignInAccount account = MyAccountManager.getLastGoogleSignedInAccount(context);
        if ( account != null) {
            return true;
        } else {
            return false;
        }
    }
}
