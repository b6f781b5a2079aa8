/*
 * Wraps a JSON object given through setObj and reads one line segment from it: start point x0, y0
 * and end point x1, y1, each fetched by key on every call.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

class XLine {
	private JsonObject obj;

	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	public float getX0() {
		return JsonReadUtils.getFloat(obj, "x0");
	}

	public float getY0() {
		return JsonReadUtils.getFloat(obj, "y0");
	}

	public float getX1() {
		return JsonReadUtils.getFloat(obj, "x1");
	}

	public float getY1() {
		return JsonReadUtils.getFloat(obj, "y1");
	}
}
