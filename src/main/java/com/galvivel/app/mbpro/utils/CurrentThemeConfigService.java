/*
 * Keeps one theme config as UTF-8 JSON in two files supplied by storageForM: a current file and a
 * backup file. The instance methods map IThemeConfigService onto the static helpers and always use
 * the current file. Saves return false when the file is null or any exception occurs. Loads return
 * null when the file is null, missing or unreadable. applyThemeFromFile loads the current file
 * onto a page, and clean deletes both files.
 */
package com.galvivel.app.mbpro.utils;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/*
 * カレントのキャンバスのテーマ設定情報の管理
 * テーマ設定情報をアプリ内に保存しておく場所
 * 複数のキャンバスで同一のテーマ設定を利用する
 *   or 
 * その設定を他のキャンバスに適用する場所
 * 
 */
public class CurrentThemeConfigService implements IThemeConfigService {
    private final IExternalStorageUtilsForM storageForM;

    public CurrentThemeConfigService(final IExternalStorageUtilsForM storageForM) {
        this.storageForM = storageForM;
    }

    @Override
    public ThemeConfig getThemeConfig(String id) {
        return loadCurrentThemeConfig(storageForM);
    }

    @Override
    public void putThemeConfig(ThemeConfig themeConfig) {
        saveThemeConfig(storageForM, themeConfig);
    }

    @Override
    public void restore(String oldJson) {
        ThemeConfig c = ThemeConfig.getInstance(XThemeConfigFactory.createThemeConfig(oldJson));
        putThemeConfig(c);
    }

    private static String ENC = "UTF-8";

    /**
     * FileOutputStream replaces any existing content; close flushes the writer.
     */
    private static void saveJson(final File configFile, final String json) throws Exception {
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
                configFile), ENC));
        out.print(json);
        out.close();
    }

    private static String loadJson(final File configFile) throws Exception {
        String ret = "";
        BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(configFile), ENC));
        ret = FileReadUtil.toString(br);
        br.close();
        return ret;
    }

    public static boolean exportThemeConfitToFile(
            final IExternalStorageUtilsForM storageForM, final Page page) {
        final IRoThemeConfig themeConfig = page.getThemeConfig();
        // Because of short-circuit evaluation, the backup is written only after the current save
        // succeeds; true only when both writes succeed.
        return
            saveThemeConfig(storageForM, themeConfig)
                &&
            saveThemeConfigAsBackup(storageForM, themeConfig);
    }

    public static boolean saveThemeConfig(
            final IExternalStorageUtilsForM storageForM,
            final IRoThemeConfig themeConfig) {
        File configFile = storageForM.getCurrentThemeConfigFile();
        if (configFile == null) {
            return false;
        }

        try {
            // Converts the read-only config into a ThemeConfig whose JSON text is what gets
            // written.
            final ThemeConfig c = ThemeConfig.getInstance(themeConfig);
            final String json = c.getJson();
            saveJson(configFile, json);
            return true;
        } catch (Exception e) {
            ;
        }

        return false;
    }

    public static boolean saveThemeConfigAsBackup(
            final IExternalStorageUtilsForM storageForM,
            final IRoThemeConfig themeConfig) {
        // Same as saveThemeConfig, but writes to the backup file.
        File configFile = storageForM.getCurrentThemeConfigFileForBackup();
        if (configFile == null) {
            return false;
        }

        try {
            final ThemeConfig c = ThemeConfig.getInstance(themeConfig);
            final String json = c.getJson();
            saveJson(configFile, json);
            return true;
        } catch (Exception e) {
            ;
        }

        return false;
    }

    public static ThemeConfig loadCurrentThemeConfig(final IExternalStorageUtilsForM storageForM) {
        return loadCurrentThemeConfig(storageForM.getCurrentThemeConfigFile());
    }

    public static ThemeConfig loadCurrentThemeConfigForRestore(final IExternalStorageUtilsForM storageForM) {
        // Restore reads the backup file, not the current one.
        return loadCurrentThemeConfig(storageForM.getCurrentThemeConfigFileForBackup());
    }

    public static ThemeConfig loadCurrentThemeConfig(final File file) {
        if (file == null) {
            return null;
        }

        if (!file.exists()) {
            return null;
        }

        String json = null;
        try {
            json = loadJson(file);
        } catch (Exception e) {
            ;
        }

        // json stays null only when loading threw; empty text is not rejected and reaches setJson.
        if (json == null) {
            return null;
        }

        ThemeConfig x = new ThemeConfig();
        x.setJson(json);
        return x;
    }

    public static boolean applyThemeFromFile(
            final IExternalStorageUtilsForM storageForM, final Page page) {
        // Reads the file again on every call; false when no readable current file exists.
        ThemeConfig config =
                CurrentThemeConfigService.loadCurrentThemeConfig(storageForM);
        if (config != null) {
            // json経由のため破壊しても良い
            Page.applyThemeConfig(config, page, true);
            return true;
        } else {
            return false;
        }
    }

    public static void clean(IExternalStorageUtilsForM storageForM) {
        // Deletes both the current and backup files; missing or null files are skipped, and delete
        // results are ignored.
        deleteCurrentThemeConfigFile(storageForM.getCurrentThemeConfigFile());
        deleteCurrentThemeConfigFile(storageForM.getCurrentThemeConfigFileForBackup());
    }

    private static void deleteCurrentThemeConfigFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
