/*
 * Converts a Page to and from flat JSON text, and maintains a map of per-field timestamps stored
 * on the page as updateTimeJson. loadFromJsonReader collects the named fields into nullable locals
 * and builds a page from its theme through createNewPage. It then copies over only the fields that
 * were present and fills missing times from the clock. toJson writes the reverse direction,
 * flattening each color list to a comma-separated string with toString; getColorList splits those
 * strings back into lists. createDefaultUpdateTimeJson stamps every ITEM_LIST key with one time,
 * and createUpdateTimeJson re-stamps a single key of an existing map with the current time.
 */
package com.galvivel.app.mbpro.io.data;

import android.util.JsonReader;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageJson implements IXxxJson {

	/**
	 * Keys that get an entry in the default update-time map; uuid, createTime and updateTime are
	 * not among them.
	 */
	private static PageItemKey[] ITEM_LIST = { PageItemKey.status,
			PageItemKey.folderId, PageItemKey.canvasScale, PageItemKey.canvasDx,
			PageItemKey.canvasDy, PageItemKey.contents,
			PageItemKey.useLabelColor, PageItemKey.labelColor, PageItemKey.pin,
			PageItemKey.themeName, PageItemKey.penColor0, PageItemKey.penColor1,
			PageItemKey.penColor2, PageItemKey.pen0StrokeWidth,
			PageItemKey.pen1StrokeWidth, PageItemKey.pen2StrokeWidth,
			PageItemKey.pen0ColorList, PageItemKey.pen1ColorList,
			PageItemKey.pen2ColorList, PageItemKey.backgroundColor,
			PageItemKey.branchColorList, PageItemKey.borderColorList,
			PageItemKey.removed, };

	/**
	 * Consumes exactly one object, from its opening brace through its closing brace. Names it does
	 * not recognize are skipped with skipValue, including the penColorList and removedForever keys
	 * that toJson writes.
	 */
	public static Page loadFromJsonReader(JsonReader jsonReader)
			throws Exception {
		Page page = null;

		String name = null;

		// Boxed types keep null for an absent field, so the steps after parsing can tell a missing
		// value apart from 0 or false.
		String uuid = null;
		String themeName = null;
		String updateTimeJson = null;
		Integer status = null;
		Integer folderId = null;
		Float canvasScale = null;
		Float canvasDx = null;
		Float canvasDy = null;
		String contents = null;
		Boolean useLabelColor = null;
		Integer labelColor = null;
		Boolean pin = null;
		Integer penColor0 = null;
		Integer penColor1 = null;
		Integer penColor2 = null;
		Float pen0StrokeWidth = null;
		Float pen1StrokeWidth = null;
		Float pen2StrokeWidth = null;
		String pen0ColorList = null;
		String pen1ColorList = null;
		String pen2ColorList = null;
		Integer backgroundColor = null;
		String branchColorList = null;
		String borderColorList = null;
		Long updateTime = null;
		Long createTime = null;
		Integer removed = null;

		jsonReader.beginObject();

		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();

			if (name.equals("uuid")) {
				uuid = jsonReader.nextString();

			} else if (name.equals("themeName")) {
				themeName = jsonReader.nextString();

			} else if (name.equals("updateTimeJson")) {
				updateTimeJson = jsonReader.nextString();

			} else if (name.equals("status")) {
				status = jsonReader.nextInt();

			} else if (name.equals("folderId")) {
				folderId = jsonReader.nextInt();

			} else if (name.equals("canvasScale")) {
				canvasScale = (float) jsonReader.nextDouble();

			} else if (name.equals("canvasDx")) {
				canvasDx = (float) jsonReader.nextDouble();

			} else if (name.equals("canvasDy")) {
				canvasDy = (float) jsonReader.nextDouble();

			} else if (name.equals("contents")) {
				contents = jsonReader.nextString();

			} else if (name.equals("useLabelColor")) {
				useLabelColor = jsonReader.nextBoolean();

			} else if (name.equals("labelColor")) {
				labelColor = jsonReader.nextInt();

			} else if (name.equals("pin")) {
				pin = jsonReader.nextBoolean();

			} else if (name.equals("penColor0")) {
				penColor0 = jsonReader.nextInt();

			} else if (name.equals("penColor1")) {
				penColor1 = jsonReader.nextInt();

			} else if (name.equals("penColor2")) {
				penColor2 = jsonReader.nextInt();

			} else if (name.equals("pen0StrokeWidth")) {
				pen0StrokeWidth = (float) jsonReader.nextDouble();

			} else if (name.equals("pen1StrokeWidth")) {
				pen1StrokeWidth = (float) jsonReader.nextDouble();

			} else if (name.equals("pen2StrokeWidth")) {
				pen2StrokeWidth = (float) jsonReader.nextDouble();

			} else if (name.equals("pen0ColorList")) {
				pen0ColorList = jsonReader.nextString();

			} else if (name.equals("pen1ColorList")) {
				pen1ColorList = jsonReader.nextString();

			} else if (name.equals("pen2ColorList")) {
				pen2ColorList = jsonReader.nextString();

			} else if (name.equals("backgroundColor")) {
				backgroundColor = jsonReader.nextInt();

			} else if (name.equals("branchColorList")) {
				branchColorList = jsonReader.nextString();

			} else if (name.equals("borderColorList")) {
				borderColorList = jsonReader.nextString();

			} else if (name.equals("updateTime")) {
				updateTime = jsonReader.nextLong();

			} else if (name.equals("createTime")) {
				createTime = jsonReader.nextLong();

			} else if (name.equals("removed")) {
				removed = jsonReader.nextInt();

			} else {
				jsonReader.skipValue();
			}

		}

		jsonReader.endObject();

		// The theme is resolved first because the page is built from its theme config. uuid and
		// updateTimeJson are copied even when they are null.
		page = createNewPage(themeName);
		page.setUuid(uuid);
		page.setUpdateTimeJson(updateTimeJson);

		if (status != null) {
			page.setStatus(status);
		}

		if (folderId != null) {
			page.setFolderId(folderId);
		}

		if (canvasScale != null) {
			page.setCanvasScale(canvasScale);
		}

		if (canvasDx != null) {
			page.setCanvasDx(canvasDx);
		}

		if (canvasDy != null) {
			page.setCanvasDy(canvasDy);
		}

		// A null contents reads back as "" through getContents. The other fields are set only when
		// present.
		page.setContents(contents);

		if (useLabelColor != null) {
			page.setUseLabelColor(useLabelColor);
		}
		if (labelColor != null) {
			page.setLabelColor(labelColor);
		}
		if (pin != null) {
			page.setPin(pin);
		}
		if (penColor0 != null) {
			page.setPen0Color(penColor0);
		}
		if (penColor1 != null) {
			page.setPen1Color(penColor1);
		}
		if (penColor2 != null) {
			page.setPen2Color(penColor2);
		}

		if (pen0StrokeWidth != null) {
			page.setPen0StrokeWidth(pen0StrokeWidth);
		}

		if (pen1StrokeWidth != null) {
			page.setPen1StrokeWidth(pen1StrokeWidth);
		}

		if (pen2StrokeWidth != null) {
			page.setPen2StrokeWidth(pen2StrokeWidth);
		}

		// The color lists are set unconditionally, so a missing or empty string replaces the
		// page's list with an empty one instead of keeping its default.
		page.setPen0ColorList(getColorList(pen0ColorList));
		page.setPen1ColorList(getColorList(pen1ColorList));
		page.setPen2ColorList(getColorList(pen2ColorList));

		if (backgroundColor != null) {
			page.setBackgroundColor(backgroundColor);
		}
		page.setBranchColorList(getColorList(branchColorList));
		page.setBorderColorList(getColorList(borderColorList));

		// A missing updateTime or createTime falls back to the load time. Each fallback reads its
		// own Calendar, so the two values can differ by a few milliseconds.
		if (updateTime != null) {
			page.setUpdateTime(updateTime);
		} else {
			Calendar calendar = Calendar.getInstance();
			long now = calendar.getTimeInMillis();
			page.setUpdateTime(now);
		}

		if (createTime != null) {
			page.setCreateTime(createTime);
		} else {
			Calendar calendar = Calendar.getInstance();
			long now = calendar.getTimeInMillis();
			page.setCreateTime(now);
		}

		// Any nonzero value counts as removed, so 1 and 2 both give true. An absent field leaves
		// whatever removed state Page.getInstance produced.
		if (removed != null) {
			if (removed == 0) {
				page.setRemoved(false);
			} else {
				page.setRemoved(true);
			}
		}

		return page;

	}

	/**
	 * Wraps the whole string in a reader and parses it as a single page object.
	 */
	public static Page loadFromJson(String json) throws Exception {
		StringReader sr = new StringReader(json);
		JsonReader jsonReader = new JsonReader(sr);

		return loadFromJsonReader(jsonReader);
	}

	/**
	 * Maps a null Integer to 0 and unboxes any other value.
	 */
	public static int fix(Integer value) {
		if (value == null) {
			return 0;
		} else {
			return value.intValue();
		}
	}

	/**
	 * A page that has no themeName is built with the default theme config.
	 */
	private static Page createNewPage(String themeName) {
		if (themeName == null) {
			return Page.getInstance(XThemeConfigFactory
					.createThemeConfig(XDefaultThemeConfig.NAME));
		} else {
			return Page.getInstance(XThemeConfigFactory
					.createThemeConfig(themeName));
		}
	}

	/**
	 * Builds a fresh update-time map in which every key carries the page's current updateTime. For
	 * example, an updateTime of 1000 yields an object whose entries all equal 1000, one entry for
	 * each ITEM_LIST key.
	 */
	public static final String createDefaultUpdateTimeJson(Page page)
			throws Exception {
		return createDefaultUpdateTimeJson(page.getUpdateTime());
	}

	private static String createDefaultUpdateTimeJson(long now) throws Exception {
		StringWriter sw = new StringWriter();
		// これでJSONを書きだす
		JsonWriter jsonWriter = new JsonWriter(sw);

		jsonWriter.beginObject();

		// Keys are written in ITEM_LIST order, and each name is that key's toString().
		for (PageItemKey key : ITEM_LIST) {
			jsonWriter.name(key.toString()).value(now);
		}

		jsonWriter.endObject();

		// Closing flushes the JsonWriter, so sw holds the complete text before it is returned.
		jsonWriter.close();

		return sw.toString();
	}

	/**
	 * Parses the page's current updateTimeJson and overwrites only the entry for key with the
	 * current time. A key outside the chain leaves the map unchanged, but the map is still
	 * re-serialized. The page itself is not modified, so the caller has to store the returned
	 * string. Malformed stored text surfaces as a JSONException.
	 */
	public static final String createUpdateTimeJson(Page page, PageItemKey key)
			throws JSONException {
		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();

		String updateTimeJson = page.getUpdateTimeJson();
		JSONObject jsonObject = new JSONObject(updateTimeJson);

		// Every branch puts under the same key it tests, so for status through removed the chain
		// amounts to putting key.toString() with the current time.
		if (key == PageItemKey.status) {
			jsonObject.put(PageItemKey.status.toString(), now);
		} else if (key == PageItemKey.folderId) {
			jsonObject.put(PageItemKey.folderId.toString(), now);
		} else if (key == PageItemKey.canvasScale) {
			jsonObject.put(PageItemKey.canvasScale.toString(), now);
		} else if (key == PageItemKey.canvasDx) {
			jsonObject.put(PageItemKey.canvasDx.toString(), now);
		} else if (key == PageItemKey.canvasDy) {
			jsonObject.put(PageItemKey.canvasDy.toString(), now);
		} else if (key == PageItemKey.contents) {
			jsonObject.put(PageItemKey.contents.toString(), now);
		} else if (key == PageItemKey.useLabelColor) {
			jsonObject.put(PageItemKey.useLabelColor.toString(), now);
		} else if (key == PageItemKey.labelColor) {
			jsonObject.put(PageItemKey.labelColor.toString(), now);
		} else if (key == PageItemKey.pin) {
			jsonObject.put(PageItemKey.pin.toString(), now);
		} else if (key == PageItemKey.themeName) {
			jsonObject.put(PageItemKey.themeName.toString(), now);
		} else if (key == PageItemKey.penColor0) {
			jsonObject.put(PageItemKey.penColor0.toString(), now);
		} else if (key == PageItemKey.penColor1) {
			jsonObject.put(PageItemKey.penColor1.toString(), now);
		} else if (key == PageItemKey.penColor2) {
			jsonObject.put(PageItemKey.penColor2.toString(), now);
		} else if (key == PageItemKey.pen0StrokeWidth) {
			jsonObject.put(PageItemKey.pen0StrokeWidth.toString(), now);
		} else if (key == PageItemKey.pen1StrokeWidth) {
			jsonObject.put(PageItemKey.pen1StrokeWidth.toString(), now);
		} else if (key == PageItemKey.pen2StrokeWidth) {
			jsonObject.put(PageItemKey.pen2StrokeWidth.toString(), now);
		} else if (key == PageItemKey.pen0ColorList) {
			jsonObject.put(PageItemKey.pen0ColorList.toString(), now);
		} else if (key == PageItemKey.pen1ColorList) {
			jsonObject.put(PageItemKey.pen1ColorList.toString(), now);
		} else if (key == PageItemKey.pen2ColorList) {
			jsonObject.put(PageItemKey.pen2ColorList.toString(), now);
		} else if (key == PageItemKey.backgroundColor) {
			jsonObject.put(PageItemKey.backgroundColor.toString(), now);
		} else if (key == PageItemKey.branchColorList) {
			jsonObject.put(PageItemKey.branchColorList.toString(), now);
		} else if (key == PageItemKey.borderColorList) {
			jsonObject.put(PageItemKey.borderColorList.toString(), now);
		} else if (key == PageItemKey.removed) {
			jsonObject.put(PageItemKey.removed.toString(), now);
		}

		return jsonObject.toString();
	}

	/**
	 * Writes every page field as one flat object. The color lists go through toString, and removed
	 * is written as 1 or 0. removedForever is derived from the status value and is not stored on
	 * the page.
	 */
	public static String toJson(Page page) throws Exception {
		StringWriter sw = new StringWriter();
		// これでJSONを書きだす
		JsonWriter jsonWriter = new JsonWriter(sw);

		jsonWriter.beginObject();

		// The timestamp map is written as an escaped string value, not as a nested object, which
		// is why loadFromJsonReader reads it back with nextString.
		jsonWriter.name("updateTimeJson").value(page.getUpdateTimeJson());
		
		jsonWriter.name("createTime").value(page.getCreateTime());
		jsonWriter.name("updateTime").value(page.getUpdateTime());

		jsonWriter.name("uuid").value(page.getUuid());
		jsonWriter.name("status").value(page.getStatus());
		jsonWriter.name("folderId").value(page.getFolderId());
		
		jsonWriter.name("canvasScale").value(page.getCanvasScale());
		jsonWriter.name("canvasDx").value(page.getCanvasDx());
		jsonWriter.name("canvasDy").value(page.getCanvasDy());
		jsonWriter.name("contents").value(page.getContents());
		jsonWriter.name("useLabelColor").value(page.isUseLabelColor());
		jsonWriter.name("labelColor").value(page.getLabelColor());
		jsonWriter.name("pin").value(page.isPin());
		jsonWriter.name("themeName").value(page.getThemeName());
		jsonWriter.name("penColor0").value(page.getPen0Color());
		jsonWriter.name("penColor1").value(page.getPen1Color());
		jsonWriter.name("penColor2").value(page.getPen2Color());
		jsonWriter.name("pen0StrokeWidth").value(page.getPen0StrokeWidth());
		jsonWriter.name("pen1StrokeWidth").value(page.getPen1StrokeWidth());
		jsonWriter.name("pen2StrokeWidth").value(page.getPen2StrokeWidth());

		// Extra key that repeats pen 0's list; loadFromJsonReader skips it.
		jsonWriter.name("penColorList").value(toString(page.getPen0ColorList()));

		jsonWriter.name("pen0ColorList")
				.value(toString(page.getPen0ColorList()));
		jsonWriter.name("pen1ColorList")
				.value(toString(page.getPen1ColorList()));
		jsonWriter.name("pen2ColorList")
				.value(toString(page.getPen2ColorList()));

		jsonWriter.name("backgroundColor").value(page.getBackgroundColor());
		jsonWriter.name("branchColorList").value(
				toString(page.getBranchColorList()));
		jsonWriter.name("borderColorList").value(
				toString(page.getBorderColorList()));

		if (page.isRemoved()) {
			jsonWriter.name("removed").value(1);
		} else {
			jsonWriter.name("removed").value(0);
		}
		
		// Status 999 or 1000 marks the page as removed forever, independent of the removed flag;
		// for example, status 999 with removed false still writes removedForever 1.
		boolean isRemovedForever = page.getStatus()==999 || page.getStatus()==1000;

		
		if (isRemovedForever) {
			jsonWriter.name("removedForever").value(1);
		}else {
			jsonWriter.name("removedForever").value(0);
		}

		jsonWriter.endObject();

		jsonWriter.close();

		return sw.toString();
	}

	public static String convertColorListToString(List<Integer> colorList) {
		return toString(colorList);
	}

	/**
	 * Appends a comma after each value and then strips the final one with a regex, so [12, -3]
	 * becomes "12,-3" and an empty list becomes "".
	 */
	private static String toString(List<Integer> colorList) {
		StringBuffer sb = new StringBuffer();
		for (Integer color : colorList) {
			sb.append(color.intValue()).append(",");
		}
		return sb.toString().replaceAll(",$", "");
	}

	/**
	 * Inverse of toString: "12,-3" gives [12, -3]. Each piece goes through Integer.parseInt, so a
	 * piece that is not a number, such as one with spaces, throws NumberFormatException out of the
	 * page load.
	 */
	private static List<Integer> getColorList(String colorList) {
		List<Integer> list = new ArrayList<Integer>();

		// 空のリストは空文字列として書き出される
		if (colorList == null || colorList.isEmpty()) {
			return list;
		}

		String[] array = colorList.split(",");
		for (String str : array) {
			list.add(Integer.parseInt(str));
		}

		return list;
	}

}
