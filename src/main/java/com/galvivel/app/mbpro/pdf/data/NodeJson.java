/*
 * Builds an XNode from one JSON object by copying each key into its setter. Absent integer keys
 * become 0 and an absent main-center flag becomes false, while the other values pass through as
 * read.
 */
package com.galvivel.app.mbpro.pdf.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

public class NodeJson implements IXxxJson {

	/**
	 * Maps a missing integer to 0, so an absent colour or border type yields 0 rather than a null.
	 */
	private static int fix(final Integer value) {
		return value == null ? 0 : value.intValue();
	}

	private static String getUuid(final JsonObject nodeJo) {
		return JsonReadUtils.getString(nodeJo, "uuid");
	}

	private static String getPageUuid(final JsonObject nodeJo) {
		return JsonReadUtils.getString(nodeJo, "pageUuid");
	}

	private static String getParentNodeUuid(final JsonObject nodeJo) {
		return JsonReadUtils.getString(nodeJo, "parentNodeUuid");
	}

	private static boolean isTypeMainCenter(final JsonObject nodeJo) {
		final Boolean _r = JsonReadUtils.getBoolean(nodeJo, "typeMainCenter");
		if (_r == null) {
			return false;
		}
		return _r.booleanValue();
	}

	static public XNode loadFromJson(final JsonObject nodeJo) {
		final XNode r = XNode.getInstance();

		r.setUuid(getUuid(nodeJo));
		r.setPageUuid(getPageUuid(nodeJo));
		r.setParentNodeUuid(getParentNodeUuid(nodeJo));
		r.setTypeMainCenter(isTypeMainCenter(nodeJo));
		// Unlike typeMainCenter, this flag gets no false default and is passed on exactly as read.
		r.setTypeDefaultCenter(JsonReadUtils.getBoolean(nodeJo,
				"typeDefaultCenter"));
		r.setX(JsonReadUtils.getFloat(nodeJo, "x"));
		r.setY(JsonReadUtils.getFloat(nodeJo, "y"));
		r.setWidth(JsonReadUtils.getFloat(nodeJo, "width"));
		r.setHeight(JsonReadUtils.getFloat(nodeJo, "height"));
		r.setBorderColor(fix(JsonReadUtils.getInt(nodeJo, "borderColor")));
		// Bit 0x80 of the border type is the collapsed flag that NodeCollapsedCalcHelper checks.
		r.setBorderType(fix(JsonReadUtils.getInt(nodeJo, "borderType")));
		r.setBranchColor(fix(JsonReadUtils.getInt(nodeJo, "branchColor")));

		return r;
	}
}
