/*
 * Gson-based parser for the same {"l":[...]} drawing JSON. It parses the whole string into a tree
 * first, then builds one DrawingKeyForCache and one MyPath for every item, adding each without
 * filtering. There is no catch, so malformed input, a non-object root, or a missing "l" or "cl"
 * member throws to the caller.
 */
package com.galvivel.app.mbpro.painter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvivel.app.mbpro.awt.MyPath;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Drawing path list parser using Gson.
 *
 */
class JsonToDrawingPathListOldversion {

	/**
	 * Set by cancel() and never cleared; it is checked before each item and before each command.
	 */
	private boolean canceled;

	public final void cancel() {
		canceled = true;
	}

	final List<DrawingPath> toDrawingPathList(final String json) {
		List<DrawingPath> rv = new ArrayList<>();
		JsonParser parser = new JsonParser();
		JsonElement jsonElement = parser.parse(new StringReader(json));
		JsonObject jobj = jsonElement.getAsJsonObject();

		JsonArray ja = jobj.get("l").getAsJsonArray();
		Iterator<JsonElement> it = ja.iterator();
		while (it.hasNext()) {
			if (canceled) {
				return rv;
			}
			JsonElement je = it.next();
			JsonObject jo = je.getAsJsonObject();
			JsonObject jb = JsonReadUtils.getJsonObject(jo, "k");
			final int color = JsonReadUtils.getInt(jb, "c");
			final float strokeWidth = JsonReadUtils.getFloat(jb,
					"w");
			final int priority = JsonReadUtils.getInt(jb, "p");
			final String shortUuid = JsonReadUtils.getString(jb, "k");
			DrawingKeyForCache dk = new DrawingKeyForCache(color, strokeWidth,
					priority, shortUuid);
			MyPath p = new MyPath();
			Iterator<JsonElement> it2 = je.getAsJsonObject().get("cl")
					.getAsJsonArray().iterator();
			while (it2.hasNext()) {
				if (canceled) {
					return rv;
				}
				JsonObject jo2 = it2.next().getAsJsonObject();
				// Only the coordinates a command uses are read: two points for quadTo (2) and one
				// point for moveTo (0) or lineTo (1). Any other value adds nothing to the path.
				final int nitem = JsonReadUtils.getInt(jo2, "c");
				// 2: quadTo, 0: moveTo, 1: lineTo
				if (nitem == 2) {
					final float x0 = JsonReadUtils.getFloat(jo2, "x0");
					final float y0 = JsonReadUtils.getFloat(jo2, "y0");
					final float x1 = JsonReadUtils.getFloat(jo2, "x1");
					final float y1 = JsonReadUtils.getFloat(jo2, "y1");
					p.quadTo(x0, y0, x1, y1);
				} else if (nitem == 0) {
					final float x0 = JsonReadUtils.getFloat(jo2, "x0");
					final float y0 = JsonReadUtils.getFloat(jo2, "y0");
					p.moveTo(x0, y0);
				} else if (nitem == 1) {
					final float x0 = JsonReadUtils.getFloat(jo2, "x0");
					final float y0 = JsonReadUtils.getFloat(jo2, "y0");
					p.lineTo(x0, y0);
				}
			}// while

			DrawingPath dp = new DrawingPath(dk, p);
			rv.add(dp);
		}// while

		return rv;
	}
}
