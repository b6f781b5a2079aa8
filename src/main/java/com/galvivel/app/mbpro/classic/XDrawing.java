/*
 * Wraps a drawing's JSON object. getLineList builds new XLine wrappers from the "lineList" array
 * on every call, so each call returns a fresh list.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

class XDrawing {
	private JsonObject obj;

	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	List<XLine> getLineList() {
		List<XLine> lineList = new ArrayList<XLine>();
		for (JsonElement jsonEle : JsonReadUtils.getJsonArray(obj, "lineList")) {
			XLine line = new XLine();
			line.setObj(jsonEle.getAsJsonObject());
			lineList.add(line);
		}
		return lineList;
	}
}
