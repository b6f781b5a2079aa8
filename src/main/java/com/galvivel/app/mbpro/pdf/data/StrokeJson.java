/*
 * Builds an XStroke from one JSON object. The ptList array is turned into PointF points first,
 * because XStroke.getInstance needs them to create the stroke. The uuids, group membership, width
 * and colour are then set from their keys.
 */
package com.galvivel.app.mbpro.pdf.data;

import android.graphics.PointF;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.pdf.m.XStroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.List;

public class StrokeJson implements IXxxJson {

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
	 * A parent group uuid of "0" becomes null, meaning the stroke has no parent group.
	 */
	private static String getParentGroupUuid(final JsonObject jo) {
		final String s = JsonReadUtils.getString(jo, "parentGroupUuid");
		if (s != null && s.equals("0")) {
			return null;
		}
		return s;
	}

	static public XStroke loadFromJson(final JsonObject strokeJo) {
		final JsonArray ptJsonArray = JsonReadUtils.getJsonArray(strokeJo,
				"ptList");
		final List<PointF> ptList = new ArrayList<PointF>();
		// Each ptList element must be an object with numeric x and y, since floatValue() is called
		// on both coordinates.
		for (JsonElement je : ptJsonArray) {
			final JsonObject jo = je.getAsJsonObject();
			ptList.add(new PointF(JsonReadUtils.getFloat(jo, "x").floatValue(),
					JsonReadUtils.getFloat(jo, "y").floatValue()));
		}

		final XStroke r = XStroke.getInstance(ptList);

		r.setUuid(getUuid(strokeJo));
		r.setXxxUuid(getXxxUuid(strokeJo));
		r.setInGroup(isInGroup(strokeJo));
		r.setParentGroupUuid(getParentGroupUuid(strokeJo));
		// The width comes from the strokeWidth key, not from width as it does for groups and
		// nodes.
		r.setWidth(JsonReadUtils.getFloat(strokeJo, "strokeWidth"));
		r.setColor(JsonReadUtils.getInt(strokeJo, "color"));

		return r;
	}
}
