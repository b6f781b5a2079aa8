/*
 * Reads a gzip-compressed UTF-8 JSON document and hands each record in its top-level "list" array
 * to a JsonReaderForCloudObserver. The File variant of proc opens and decompresses the file, then
 * passes a Reader to the Reader variant, which only calls parse. For each record, parse reads
 * uuid, updateTime and dataType. It parses the nested "json" value with the loader that matches
 * dataType and turns it back into a string. A record reaches the observer only when all four
 * values were obtained, and keys other than "list" or the four record fields are skipped.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

public class DataParseForCloud {

	private static String ENC = "UTF-8";

	/**
	 * Every exception is swallowed. On success the BufferedReader is closed; on failure only the
	 * FileInputStream is closed directly.
	 */
	public final void proc(File inputFile, JsonReaderForCloudObserver lisnr) {
		FileInputStream fis = null;
		try {
			BufferedReader reader;
			fis = new FileInputStream(inputFile);
			reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(
					fis), ENC));
			proc(reader, lisnr);
			reader.close();
			
		} catch (Exception e) {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e2) {
				}
			}
		}
	}
	public final void proc(Reader reader, JsonReaderForCloudObserver lisnr) {
		parse(reader, lisnr);
	}
	
	private void parse(Reader reader,
			final JsonReaderForCloudObserver lisnr) {

		final JsonReader jsonReader = new JsonReader(reader);
		// Any exception stops the rest of the document, so records delivered before it stay
		// delivered. The finally block always closes the JsonReader, which also closes the Reader
		// passed in.
		try {
			jsonReader.beginObject(); 
			while (jsonReader.hasNext()) {
				String name;
				name = jsonReader.nextName();
				if (name.equals("list")) {
					// begin list
					jsonReader.beginArray();
					
					while (jsonReader.hasNext()) {
						jsonReader.beginObject(); 
						String uuid = null;
						Long updateTime = null;
						String dataType = null;
						String json	  = null;
						while (jsonReader.hasNext()) {
							name = jsonReader.nextName();
							if(name.equals("uuid")) {
								uuid = jsonReader.nextString();
							} else if(name.equals("updateTime")) {// updateTime
								updateTime = jsonReader.nextLong();
							} else if(name.equals("dataType")) {// dataType
								dataType = jsonReader.nextString();
							} else if(name.equals("json")) {// json
								
								boolean isFin = false;
								// dataType must come before "json" inside a record object. If it
								// comes later, the json value is skipped, json stays null and the
								// record is not delivered.
								if(dataType != null) {
									try {
										// For example, "PAGE" gives 3 and selects PageJson. An
										// unknown name returns a null Integer, and unboxing it
										// throws. The catch swallows that, isFin stays false, and
										// the value is skipped.
										int dataTypeAsInt = DataSaveUtils
												.getDataTypeAsInt(dataType);
										if (dataTypeAsInt == 3) {
											json = PageJson
													.toJson(PageJson.loadFromJsonReader(jsonReader));
											isFin = true;
											
										} else if (dataTypeAsInt == 2) {
											json = NodeJson
												.toJson(NodeJson.loadFromJsonReader(jsonReader));
											isFin = true;
										} else if (dataTypeAsInt == 0) {
											json = StrokeJson
													.toJson(StrokeJson.loadFromJsonReader(jsonReader));
											isFin = true;
										} else if (dataTypeAsInt == 1) {
											json = GroupJson
													.toJson(GroupJson.loadFromJsonReader(jsonReader));
											isFin = true;
										}
									} catch (Exception e) {
									}
								}
								// Skipping an unconsumed value keeps the reader positioned on the
								// next name, so the loop over record fields stays in step.
								if(isFin == false)
									jsonReader.skipValue();

							} else {
								jsonReader.skipValue();
							}
						}
						jsonReader.endObject();
						
						// dataType is converted a second time here so the observer gets the
						// integer code, not the name.
						if(uuid != null && dataType != null && json != null && updateTime != null)
							lisnr.call(uuid, updateTime, DataSaveUtils.getDataTypeAsInt(dataType), json);
						
					}
					jsonReader.endArray(); // end of list
				} else {
					jsonReader.skipValue(); 
				}
			}
			jsonReader.endObject();
		} catch (Exception e) {
			
		} finally {
			try {
				jsonReader.close();
			} catch (IOException e) {
			}
		}		
	}
}
