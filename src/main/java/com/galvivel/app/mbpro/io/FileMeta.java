/*
 * Builds a FileMeta from a gzip-compressed UTF-8 JSON file by streaming through its top-level
 * object and reading only the fields of the "header" member into setters. getInstance goes through
 * getInstanceOrNull, which turns any thrown exception into null. readInstance itself returns null
 * for a null or missing file, or when no header member was reached. After parsing, each per-pen
 * color list still unset is filled with its own copy of the shared penColorList, and the instance
 * is marked non-empty.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class FileMeta extends AbstractFileMeta2 {
	/**
	 * Charset name used to decode the bytes that come out of the gzip stream.
	 */
	private static String ENC = "UTF-8";

	/**
	 * Private, so instances come only from readInstance, which binds each one to the file it was
	 * read from.
	 */
	private FileMeta(File file) {
		setFile(file);
	}

	/**
	 * Public entry point; callers get null rather than an exception when the file cannot be opened
	 * or parsed.
	 */
	public static FileMeta getInstance(File f) {
		return getInstanceOrNull(f);
	}

	/**
	 * get file meta instance.
	 * this method returns <code>null</code> if reading fails
	 * 
	 * @param f
	 *            file
	 * @return file meta object
	 */
	private static FileMeta getInstanceOrNull(File f) {
		try {
			return readInstance(f);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * @param jr json reader
	 * @return pen color list
	 */
	private static List<Integer> getPenColorList(JsonReader jr) {
		try {
			List<Integer> list = new ArrayList<Integer>();

			jr.beginArray();
			while (jr.hasNext()) {
				list.add(jr.nextInt());
			}
			jr.endArray();
			return list;

		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * read file meta instance from the header of a gzip-compressed json file
	 * 
	 * @param f
	 *            file
	 * @return file meta
	 * @throws IOException
	 */
	private static FileMeta readInstance(File f) throws IOException {
		if (f == null) {
			return null;
		}
		if (!f.exists()) {
			return null;
		}

		FileInputStream fis = new FileInputStream(f);
		Reader fr;
		try {
			// The GZIPInputStream constructor reads the gzip header at once, so a file that is not
			// gzip fails here with an IOException.
			fr = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(fis), ENC));
		} catch (IOException e) {
			fis.close();
			throw e;
		}
		JsonReader jr = new JsonReader(fr);
		boolean found = false;

		FileMeta fm = new FileMeta(f);
		try {

			// The root must be an object; any other root throws into the empty catch while found
			// is still false, so the result is null.
			jr.beginObject();

			while (jr.hasNext()) {

				String name = jr.nextName();

				// Only the header member is kept; every other top-level member is walked past with
				// skipValue and discarded.
				if (name.equals("header")) {
					found = true;

					jr.beginObject();
					while (jr.hasNext()) {
						String key = jr.nextName();

						if (key.equals("version")) {
							fm.setVersion(jr.nextString());
						} else if (key.equals("updateTime")) {
							fm.setUpdateTime(jr.nextLong());
						} else if (key.equals("deviceUuid")) {
							fm.setDeviceUuid(jr.nextString());
						} else if (key.equals("pageUuid")) {
							fm.setPageUuid(jr.nextString());
						} else if (key.equals("themeName")) {
							fm.setThemeName(jr.nextString());
						} else if (key.equals("canvasScale")) {
							fm.setCanvasScale(((float) jr.nextDouble()));
						} else if (key.equals("contents")) {
							fm.setContents(jr.nextString());
						} else if (key.equals("useLabelColor")) {
							fm.setUseLabelColor(jr.nextBoolean());
						} else if (key.equals("labelColor")) {
							fm.setLabelColor(jr.nextInt());
						} else if (key.equals("penColor0")) {
							fm.setPen0Color(jr.nextInt());
						} else if (key.equals("penColor1")) {
							fm.setPen1Color(jr.nextInt());
						} else if (key.equals("penColor2")) {
							fm.setPen2Color(jr.nextInt());
						} else if (key.equals("penColorList")) {
							// Color lists arrive as JSON strings, not arrays, and
							// ColorCsvUtils.toList turns them into lists.
							fm.setPenColorList(ColorCsvUtils.toList(jr.nextString()));
						} else if (key.equals("backgroundColor")) {
							fm.setBackgroundColor(jr.nextInt());
						} else if (key.equals("pen0ColorList")) {
							fm.setPen0ColorList(ColorCsvUtils.toList(jr.nextString()));
						} else if (key.equals("pen1ColorList")) {
							fm.setPen1ColorList(ColorCsvUtils.toList(jr.nextString()));
						} else if (key.equals("pen2ColorList")) {
							fm.setPen2ColorList(ColorCsvUtils.toList(jr.nextString()));
						} else if (key.equals("branchColor")) {
							fm.setBranchColor(jr.nextInt());
						} else if (key.equals("borderColor")) {
							fm.setBorderColor(jr.nextInt());
						} else if (key.equals("folderId")) {
							fm.setFolderId(jr.nextInt());
						} else if (key.equals("removed")) {
							fm.setRemoved(jr.nextBoolean());
						} else {
							jr.skipValue();
						}
					}

					jr.endObject();
				} else {
					jr.skipValue();
				}
			}

			jr.endObject();
		} catch (Exception e) {
			;
		} finally {
			jr.close();
		}

		// found is set as soon as the header name is seen, before its fields are read, so an empty
		// header object still produces an instance.
		if (!found) {
			return null;
		}

		// Example: with penColorList and pen1ColorList present, pen1 keeps its own list while pen0
		// and pen2 each get a separate copy of penColorList, so editing one list does not change
		// another.
		if (fm.getPenColorList() != null) {
			if (fm.getPen0ColorList() == null) {
				fm.setPen0ColorList(new ArrayList<Integer>(fm.getPenColorList()));
			}
			if (fm.getPen1ColorList() == null) {
				fm.setPen1ColorList(new ArrayList<Integer>(fm.getPenColorList()));
			}
			if (fm.getPen2ColorList() == null) {
				fm.setPen2ColorList(new ArrayList<Integer>(fm.getPenColorList()));
			}
		}

		fm.setEmpty(false);
		return (fm);
	}
}
