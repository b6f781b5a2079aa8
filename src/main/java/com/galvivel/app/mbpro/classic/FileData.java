/*
 * Wraps a JSON object given through setObj, and on every call reads the canvas scale and the theme
 * name from it by key. The background colour is worked out from the theme name, so changing the
 * theme changes it too.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

class FileData {
	private JsonObject obj;

	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	public float getCanvasScale() {
		return JsonReadUtils.getFloat(obj, "canvasScale");
	}

	public String getThemeName() {
		return JsonReadUtils.getString(obj, "themeName");
	}

	/**
	 * The classic format keeps no background color; it follows the theme.
	 */
	public int getBackgroundColor() {
		return ThemeBackgroundResolver.getBackgroundColor(getThemeName());
	}
}
