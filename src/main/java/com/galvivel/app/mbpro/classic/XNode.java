/*
 * Provides a read-on-demand view over one node's JSON object, where each getter looks up its key
 * at call time rather than caching it. The uuid is random and generated on the first request, then
 * kept for this instance. getSubNodeList unwraps each array element's "node" member into a new
 * XNode, so repeated calls yield new instances with different uuids; recursion must reuse one
 * instance per node to keep ids consistent.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XNode {
	private JsonObject obj;
	private String _uuid;

	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	public String getUuid() {
		if (_uuid == null) {
			_uuid = UUID.randomUUID().toString();
		}
		return _uuid;
	}

	public int getType() {
		return JsonReadUtils.getInt(obj, "type");
	}

	public int getX() {
		return JsonReadUtils.getInt(obj, "x");
	}

	public int getY() {
		return JsonReadUtils.getInt(obj, "y");
	}

	public int getWidth() {
		return JsonReadUtils.getInt(obj, "width");
	}

	public int getHeight() {
		return JsonReadUtils.getInt(obj, "height");
	}

	public int getLineColor() {
		return JsonReadUtils.getInt(obj, "lineColor");
	}

	public int getDrawingColor() {
		return JsonReadUtils.getInt(obj, "drawingColor");
	}

	/**
	 * The value is read as an int and widened to float, so fractional values in the JSON are not
	 * preserved.
	 */
	public float getDrawingScale() {
		return JsonReadUtils.getInt(obj, "drawingScale");
	}

	public int getDrawingWidth() {
		return JsonReadUtils.getInt(obj, "drawingWidth");
	}

	public XDrawing getDrawing() {
		XDrawing drawing = new XDrawing();
		drawing.setObj(JsonReadUtils.getJsonObject(obj, "drawing"));
		return drawing;
	}

	public List<XNode> getSubNodeList() {
		List<XNode> subNodeList = new ArrayList<XNode>();
		for (JsonElement jsonEle : JsonReadUtils
		        .getJsonArray(obj, "subNodeList")) {
			JsonObject nodeObj = jsonEle.getAsJsonObject();
			XNode child = new XNode();
			child.setObj(JsonReadUtils.getJsonObject(nodeObj, "node"));
			subNodeList.add(child);
		}
		return subNodeList;
	}
}
