package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

class XNodeData {
	private JsonObject obj;

	public JsonObject getObj() {
		return obj;
	}

	public void setObj(JsonObject obj) {
		this.obj = obj;
	}

	/**
	 * The root of the node tree, held under a "mainCenterNode" key.
	 */
	public XNode getMainCenterNode() {
		XNode node = new XNode();
		node.setObj(JsonReadUtils.getJsonObject(obj, "mainCenterNode"));
		return node;
	}
}
