/*
 * Keeps a small JSON settings file holding an install time, a device UUID and per-theme settings,
 * and reads and writes the whole file on every call. Each public entry point first creates the
 * file when it is missing, with only a fresh random UUID in it. It then reads the file, changes
 * one key and writes the full text back, so keys it does not touch are kept. Install time and UUID
 * are read with Gson, while writes and theme access use org.json. Read and write failures are
 * swallowed, so callers see null, a default theme or simply no change.
 */
package com.galvivel.app.mbpro.utils;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.db.model.theme.XWhiteboardThemeConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultThemeConfigService implements IThemeConfigService{
	
	/**
	 * Charset used for both loading and saving, so the file round-trips as UTF-8.
	 */
	private static String ENC = "UTF-8"; 
	private static String KEY_INSTALL_TIME = "install_time";
	private static String KEY_DEVICE_UUID = "deviceUuid";
	
	private static String KEY_THEME = "theme";
	/**
	 * Given at construction and may be null; then nothing is read or written, and the getters fall
	 * back to now or null.
	 */
	private File _configFile;

	private File getConfigFile(){
		return _configFile;
	}
	
	public DefaultThemeConfigService(File configFile){
		_configFile = configFile;
	}
	
	
	
	
	/**
	 * Uses the current clock as the fallback time; see the overload.
	 */
	public long getInstallTime(){
		long now = Calendar.getInstance().getTimeInMillis();
		return getInstallTime(now);
	}
	
	/**
	 * <pre>
	 * "getInstallTime" をインストール日時として返す 必然的に、インストール日が取得可能な場合は、ファイル作成/修正日時 <= "getInstallTime" ＜= 現在時刻 になる
	 * </pre>
	 * 
	 * @param now
	 * @return インストール日時
	 */
	public long getInstallTime(long now) {
		// A stored value always wins, so once any branch below has saved a time, later calls
		// return it unchanged.
		Long time = doGetInstallTime();
		if (time != null) {
			return time.longValue();
		}
		File configFile = getConfigFile();
		if (configFile != null) {
			// Without a parent directory there is no timestamp to use, so now is stored and
			// returned.
			if (configFile.getParentFile() == null || configFile.getParentFile().exists() == false) {
				doSetInstallTime(now);
				return now;
			}

			// The parent directory's modification time stands in for the install time.
			long ct = configFile.getParentFile().lastModified();// 作成時刻
			Calendar cal = Calendar.getInstance();
			// The cutoff is one day before the current clock, not before the now argument. A
			// directory modified two hours ago is after the cutoff, so now is stored; one modified
			// ten days ago is before it, so that older time is stored.
			cal.add(Calendar.DAY_OF_MONTH, -1);
			if (cal.getTimeInMillis() < ct) {
				doSetInstallTime(now);// 作成時刻（ファイルのタイムスタンプは前後するので1日の余裕を持たせる）より未来（あとの）日時の場合は、nowを返す
				return now;
			}

			// 作成時刻＜＝インストール日＜＝現在時刻になる
			doSetInstallTime(ct);
			return ct;
		}
		// With a null config file nothing is stored, so each call returns whatever now it was
		// given.
		return now;
	}

	
	private Long doGetInstallTime(){
		File configFile = getConfigFile();
		if (configFile != null && configFile.exists()) {
			String json = loadJson(configFile);
			if (json == null) {
				return null;
			}
			// getLong below gives null when the key is absent, and any conversion error is
			// swallowed into null.
			JsonObject jsonObj = JsonReadUtils.toJsonObject(json);
			try{
				return JsonReadUtils.getLong(jsonObj, KEY_INSTALL_TIME);
			}catch (Exception e) {}
		}
		return null;
	}

	private void doSetInstallTime(long time) {
		// Makes sure the file exists first, so the time is merged into the freshly created UUID
		// object.
		this.createNewConfigDataIfNeedBe();

		File configFile = getConfigFile();
		if (configFile != null && configFile.exists()) {
			String json = loadJson(configFile);
			if (json == null) {
				return;
			}
			try{
				// Parsing the whole object and saving it again keeps the UUID and theme keys next
				// to the new time; a JSON error leaves the file unchanged.
				JSONObject jsonObj = new JSONObject(json);
				jsonObj.put(KEY_INSTALL_TIME, time);
		
				saveJson(configFile, jsonObj.toString());
			} catch (JSONException e) {}
		}
	}

	/**
	 * A file that exists but lacks the UUID key gives null, because a UUID is generated only when
	 * the whole file is missing.
	 */
	public final String getDeviceUuid(){
		// 設定ファイルが無い場合は新規作成してから取得する
		return getDeviceUuidFromConfigJson();
	}

	
	private static String getDeviceUuidFromConfigJson(File file){
		if (file != null && file.exists()) {
			String json = loadJson(file);
			if (json == null) {
				// 取得できなかったので null
				return null;
			}
			JsonObject jsonObj = JsonReadUtils.toJsonObject(json);
			return JsonReadUtils.getString(jsonObj, KEY_DEVICE_UUID);
		}
		return null;
	}
	
	private String getDeviceUuidFromConfigJson(){
		this.createNewConfigDataIfNeedBe();
		File file = getConfigFile();
		return getDeviceUuidFromConfigJson(file);
	}

	/**
	 * Acts only when the file is set and absent; creation failures are ignored, so callers still
	 * check that the file exists afterwards.
	 */
	private void createNewConfigDataIfNeedBe(){
		File file = getConfigFile();
		if(file!=null && file.exists()==false){
			try{
				__createNewConfigData();
			}catch (Exception  e) {
				// 何もしない、ここでは握りつぶす
			}
		}
	}

	private void __createNewConfigData() throws ConfigServiceException {
		__createNewConfigData(createUuidAsString());
	}

	/**
	 * Writes an object holding only the UUID, replacing any content; a null file or a JSON error
	 * raises ConfigServiceException.
	 */
	private void __createNewConfigData(String uuid) throws ConfigServiceException {
		File file = getConfigFile();
		if(file==null){
			throw new ConfigServiceException();
		}

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put(KEY_DEVICE_UUID, uuid);
			
			saveJson(file,jsonObj.toString());
		} catch (JSONException e) {
			throw new ConfigServiceException();
		}
	}
	
	/**
	 * Lines are concatenated with their line breaks dropped; returns null if the file cannot be
	 * opened or read.
	 */
	private static String loadJson(File f) {
		BufferedReader reader=null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(f),ENC));
			String json = FileReadUtil.toString(reader);
			reader.close();
			return json;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Truncates and overwrites the file; write errors are ignored, so the caller cannot tell
	 * whether it was saved.
	 */
	private static void saveJson(File f,String json) {
		PrintWriter pw;
		try {
			pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f),ENC));
			pw.print(json);
			pw.close();
		} catch (IOException e) {
		}
	}
	
	private static String createUuidAsString(){
		return UUID.randomUUID().toString();
	}



	/**
	 * Membership test against the three known theme names; a null or unknown name gives false.
	 */
	public static boolean isValidThemeName(String theme) {
		List<String> themeNameList = new ArrayList<String>();
		themeNameList.add(XWhiteboardThemeConfig.NAME);
		themeNameList.add(XBlackboardThemeConfig.NAME);
		themeNameList.add(XAutumnThemeConfig.NAME);
		boolean b=false;
		for(String name:themeNameList){
			if(name.equals(theme)==true){
				b = true;
			}
		}
		return b;
	}

	
	
	/**
	 * Unknown theme names are dropped silently. The theme object is created if missing, and only
	 * this theme's entry is replaced, so the other themes' settings survive.
	 */
	@Override
	public final void putThemeConfig(ThemeConfig themeConfig) {
		if(isValidThemeName(themeConfig.getName())==false){
			return;
		}
		this.createNewConfigDataIfNeedBe();

		File file = getConfigFile();
		if (file != null && file.exists()) {
			try {
				String json = loadJson(file);
				if (json == null) {
					return;
				}
				JSONObject jsonObj = new JSONObject(json);

				JSONObject themeObj = null;
				try {
					themeObj = jsonObj.getJSONObject(KEY_THEME);
				} catch (Exception e) {
				}
				if (themeObj == null) {
					themeObj = new JSONObject();
					jsonObj.put(KEY_THEME, themeObj);
				}
				themeObj.put(themeConfig.getName(), new JSONObject(themeConfig.getJson()));
				saveJson(file, jsonObj.toString());
			} catch (JSONException e) {
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Unknown names get the factory default without touching the file. org.json's getJSONObject
	 * throws rather than returning null, so a missing theme block or entry lands in the catch and
	 * the factory default for that name is used. A null or still-absent file returns null.
	 */
	@Override
	public ThemeConfig getThemeConfig(String theme) {
		if(isValidThemeName(theme)==false){
			return ThemeConfig.getInstance(XThemeConfigFactory.createThemeConfig());
		}
		
		this.createNewConfigDataIfNeedBe();

		ThemeConfig themeConfig = null;
		File file = getConfigFile();
		if (file != null && file.exists()) {
			String json = loadJson(file);
			// do-while(false) lets break jump straight to the default fallback below.
			do {
				if (json == null) {
					break;
				}
				JSONObject jsonObj;
				
				try {
					jsonObj = new JSONObject(json);
					JSONObject themeObj = jsonObj.getJSONObject(KEY_THEME);
					if (themeObj == null || themeObj.getJSONObject(theme) == null) {
						break;
					}
					themeConfig = new ThemeConfig();

					try {
						themeConfig.setJson(themeObj.getJSONObject(theme).toString());
						themeObj.getJSONObject(theme).toString();
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}

			} while (false);
			if (themeConfig == null) {
				themeConfig = ThemeConfig.getInstance(XThemeConfigFactory.createThemeConfig(theme));
			}
		}
		return themeConfig;
	}

	/**
	 * 指定したテーマ名に対応する設定ファイル(config.json)のテーマ設定をデフォルト設定に戻す
	 *
	 * @param theme
	 */
	@Override
	public void restore(String theme){
		// Overwrites the stored entry with the factory default; putThemeConfig ignores unknown
		// names.
		putThemeConfig(ThemeConfig.getInstance(XThemeConfigFactory.createThemeConfig(theme)));
	}
	

}
