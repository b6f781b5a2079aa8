/*
 * Stores page sync metadata as a compact JSON object in a Google Drive file's title. createTitle
 * writes uuid, status and locked, plus lockedTime and deviceUuid when locked, and the getters read
 * those keys back from the wrapped File's title. Each getter re-reads and re-parses the title, so
 * a changed title is seen on the next call.
 */
package com.galvivel.app.mbpro.gd;

import com.google.api.services.drive.model.File;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;

class DriveFileTitle {
	private File mDriveFile;
	
	private String mDeviceUuid;
	
	private static long getNow(){
		return Calendar.getInstance().getTimeInMillis();
	}
	
	DriveFileTitle(File driveFile, String deviceUuid){
		mDriveFile = driveFile;
		mDeviceUuid = deviceUuid;
	}

	/**
	 * @return String=json, null if IOException
	 */
	final String createTitle(
			String pageUuid,
			int status
			){
		// Produces an unlocked title. Example: createTitle("abc", 1) gives
		// {"uuid":"abc","status":1,"locked":false}.
		return createTitle(pageUuid, status, false);
	}
	final String createTitle(
			String pageUuid,
			int status,
			boolean locked
			){
		StringWriter sw = new StringWriter();
		JsonWriter jw = new JsonWriter(sw);

		try {
			jw.beginObject();
			jw.name("uuid").value(pageUuid);
			jw.name("status").value(status);
			jw.name("locked").value(locked);

			// Lock details are written only for a locked title. lockedTime is the current time in
			// epoch milliseconds, and deviceUuid is the value passed to the constructor.
			if(locked){
				jw.name("lockedTime").value(getNow());
				jw.name("deviceUuid").value(mDeviceUuid);
			}
			
			jw.endObject();
			jw.close();
			return sw.toString();
			
		} catch (IOException e) {
			
		}
		
		// Reached only when the writer threw an IOException.
		return null;
	}
	
	private String getJsonTitle(){
		return mDriveFile.getTitle();
	}
	
	private JsonObject getJsonObject(){
		String jsonTitle = getJsonTitle();
		
		StringReader sr = new StringReader(jsonTitle);
		// Parsing is left to JsonReadUtils, so how a title that is not JSON is treated is decided
		// there.
		return JsonReadUtils.toJsonObject(sr);
	}
	
	final String getUuid(){
		JsonObject jsonObject = getJsonObject();
		return JsonReadUtils.getString(jsonObject, "uuid");
	}
	
	final Integer getStatus(){
		JsonObject jsonObject = getJsonObject();
		return JsonReadUtils.getInt(jsonObject, "status");
	}
	
	final boolean isLocked(){
		JsonObject jsonObject = getJsonObject();
		return JsonReadUtils.getBoolean(jsonObject, "locked");
	}
	
	final String getDeviceUuid(){
		JsonObject jsonObject = getJsonObject();
		return JsonReadUtils.getString(jsonObject, "deviceUuid");
	}	
	
	final Long getLockedTime(){
		JsonObject jsonObject = getJsonObject();
		return JsonReadUtils.getLong(jsonObject,"lockedTime");
	}

	@Override
	public String toString(){
		return getJsonTitle();
	}
}
