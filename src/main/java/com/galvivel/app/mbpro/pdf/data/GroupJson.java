/*
 * Builds an XGroup from one JSON object. A fresh XGroup is created first, then each of its fields
 * is overwritten from the matching key, with small helpers handling the key fallback and the "0"
 * parent sentinel.
 */
package com.galvivel.app.mbpro.pdf.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.pdf.m.XGroup;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

public class GroupJson implements IXxxJson {

	private static String getUuid(final JsonObject jo) {
		return JsonReadUtils.getString(jo, "uuid");
	}

	private static String getXxxUuid(final JsonObject jo) {
		String uuid = JsonReadUtils.getString(jo, "xxxUuid");
		if (uuid != null) {
			return uuid;
		}

		// fall back to the node uuid key
		return JsonReadUtils.getString(jo, "nodeUuid");
	}

	private static Boolean isInGroup(final JsonObject jo) {
		return JsonReadUtils.getBoolean(jo, "inGroup");
	}

	/**
	 * A parent group uuid of "0" is stored as null, so such a group reads as having no parent.
	 */
	private static String getParentGroupUuid(final JsonObject jo) {
		final String s = JsonReadUtils.getString(jo, "parentGroupUuid");
		if (s != null && s.equals("0")) {
			return null;
		}
		return s;
	}

	static public XGroup loadFromJson(final JsonObject groupJo) {
		final XGroup r = XGroup.getInstance();

		r.setUuid(getUuid(groupJo));
		r.setXxxUuid(getXxxUuid(groupJo));
		r.setInGroup(isInGroup(groupJo));
		r.setParentGroupUuid(getParentGroupUuid(groupJo));
		// These numeric keys are read as boxed values and handed to primitive setters, so each of
		// them must be present in the object.
		r.setPriority(JsonReadUtils.getInt(groupJo, "priority"));
		r.setX(JsonReadUtils.getFloat(groupJo, "x"));
		r.setY(JsonReadUtils.getFloat(groupJo, "y"));
		r.setWidth(JsonReadUtils.getFloat(groupJo, "width"));
		r.setHeight(JsonReadUtils.getFloat(groupJo, "height"));

		return r;
	}
}
