/*
 * Helpers for inspecting sync data. One reads a row's dataType from the local file provider and
 * turns it into text through DataSaveUtils. The other downloads a Drive file's content and decodes
 * it as gzip-compressed UTF-8 text. Failures caught by their catch blocks produce a fallback value
 * instead of an exception.
 */
package com.galvivel.app.mbpro.gd;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.io.DataSaveUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class DriveSyncerDebugUtils {
	private static Uri URI = LocalFileProvider.getContentUri();
	static String getDataTypeAsString(ContentProviderClient client,String uuid){
		final String[] projection = {
				"dataType",
		};

		String dataTypeStr  = null;
		try{
			Cursor c = client.query(URI,
					projection,
					"uuid=?", new String[]{uuid},
					null);

			if(c.moveToFirst()){
				String s = DataSaveUtils.getDataTypeAsString(c.getInt(0));
				dataTypeStr = s;
			}
			c.close();
		}catch(Exception ex){

		}

		// No row, a null mapping or any exception all give "UNKNOWN".
		if(dataTypeStr == null){
			return "UNKNOWN";
		}
		return dataTypeStr;
	}

	static String getFileContent(Drive driveService, File file) {
		/**
		 * driveFile の download urlを取得
		 */
		if (file.getDownloadUrl() != null
				&& file.getDownloadUrl().length() > 0) {
			try {
				GenericUrl url = new GenericUrl(file.getDownloadUrl());
				// The request comes from the Drive service's request factory, so it is sent with
				// that service's credential.
				HttpResponse resp = driveService.getRequestFactory()
						.buildGetRequest(url).execute();

				InputStream is = null;
				try {
					is = resp.getContent();
					// The body is read as gzip. Content that is not gzip raises an IOException
					// from the stream, which ends in the catch with a null result.
					BufferedReader bis = new BufferedReader(
							new InputStreamReader(new GZIPInputStream(is),
									"UTF-8"));

					StringBuilder builder = new StringBuilder();
					char[] buf = new char[1024];
					int numRead;
					// Text is read in chunks of up to 1024 characters until read reports the end
					// of the stream.
					while ((numRead = bis.read(buf)) > 0) {
						builder.append(buf, 0, numRead);
					}
					return builder.toString();
				} finally {
					if (is != null) {
						is.close();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null when the file has no download URL or the download failed with an IOException.
		return null;
	}
}
