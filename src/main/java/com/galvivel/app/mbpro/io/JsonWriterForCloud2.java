/*
 * Looks up one record by uuid through the LocalFileProvider content URI and appends it to the
 * caller's buffer as a JSON object holding uuid, updateTime, dataType and the stored json. Nothing
 * is appended when no row matches.
 */
package com.galvivel.app.mbpro.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvivel.app.mbpro.db.provider.LocalFileProvider;

public class JsonWriterForCloud2 {
	private static Uri URI = LocalFileProvider.getContentUri();
	
	private final Context ctx;
	
	public JsonWriterForCloud2(Context ctx) {
		this.ctx = ctx;
	}
	
	private ContentResolver getContentResolver() {
		return ctx.getContentResolver();
	}
	
	public final void proc(String uuid, StringBuffer buf) {
		String[] projection = {
			"updateTime",
			"dataType",
			"json"
		};
		String[] selectionArgs = {
			uuid
		};
		Cursor c = getContentResolver().query(URI, projection, "uuid=?", selectionArgs, null);
		Long updateTime = null;
		Integer dataType = null;
		String json = null;
		// Only the first matching row is used if several share the uuid.
		if(c.moveToFirst()) {
			updateTime = c.getLong(0);
			dataType = c.getInt(1);
			json = c.getString(2);
		}
		c.close();
		
		// With no row all three stay null; a row whose json column is SQL NULL also gives null
		// here, and in both cases the buffer is left unchanged.
		if(updateTime==null
				|| dataType == null
				|| json==null) {
			return;
		}
		
		StringBuffer tmpBuf = new StringBuffer();
		tmpBuf.append("{");
		tmpBuf.append("\"uuid\":\"").append(uuid).append("\"");
		tmpBuf.append(",");
		// updateTime and the dataType name from DataSaveUtils are written as quoted JSON strings,
		// while json is appended raw, so the stored text must already be valid JSON.
		tmpBuf.append("\"updateTime\":\"").append(updateTime).append("\"");
		tmpBuf.append(",");
		tmpBuf.append("\"dataType\":\"").append(fixTypeName(dataType)).append("\"");
		tmpBuf.append(",");
		tmpBuf.append("\"json\":").append(json);
		tmpBuf.append("}");
		buf.append(tmpBuf.toString());
	}
	
	
	private static String fixTypeName(int data_type) {	
		return DataSaveUtils.getDataTypeAsString(data_type);
	}
}
