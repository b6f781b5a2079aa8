/*
 * Converts a Stroke and its point list to and from a JSON string, reading with Gson through
 * JsonReadUtils and writing with org.json. Points travel as a ptList array of objects with x and
 * y. A parentGroupUuid of "0" means no parent in both directions.
 */
package com.galvivel.app.mbpro.old.io.data;

import android.graphics.PointF;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.old.model.Stroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrokeJson implements IXxxJson {

  public static Stroke loadFromJson(String jsonStr) {
    Stroke currentStroke = Stroke.getInstance();
    JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(jsonStr));

    currentStroke.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));
    currentStroke.setXxxUuid(JsonReadUtils.getString(jsonObj, "xxxUuid"));

    if (null == currentStroke.getXxxUuid()) {
      // try to get with name "nodeUuid"
      currentStroke.setXxxUuid(JsonReadUtils.getString(jsonObj, "nodeUuid"));
    }

    currentStroke.setInGroup(JsonReadUtils.getBoolean(jsonObj, "inGroup"));

    currentStroke.setParentGroupUuid(JsonReadUtils.getString(jsonObj, "parentGroupUuid"));
    // equals is called on the value read, so parentGroupUuid must be present and non-null for the
    // load to complete.
    if (currentStroke.getParentGroupUuid().equals("0")) {
      currentStroke.setParentGroupUuid(null);
    }
    currentStroke.setWidth(JsonReadUtils.getFloat(jsonObj, "strokeWidth"));

    currentStroke.setColor(JsonReadUtils.getInt(jsonObj, "color"));

    // Each ptList element must be an object with x and y. Points are added, in array order, to the
    // stroke's existing point list: for example, [{"x":1,"y":2}] adds PointF(1, 2).
    JsonArray arr = JsonReadUtils.getJsonArray(jsonObj, "ptList");
    for (JsonElement itr : arr) {
      final JsonObject ptMap = itr.getAsJsonObject();
      float x = JsonReadUtils.getFloat(ptMap, "x");
      float y = JsonReadUtils.getFloat(ptMap, "y");
      PointF pt = new PointF(x, y);
      currentStroke.getPointList().add(pt);
    }

    return currentStroke;
  }

  public static String toJson(Stroke currentStroke) throws JSONException {
    JSONObject jsonObj = new JSONObject();
    jsonObj.put("uuid", currentStroke.getUuid());
    // A null xxxUuid is written as "0" under nodeUuid. loadFromJson picks this up through its
    // nodeUuid lookup, so it comes back as "0" rather than null.
    if (null == currentStroke.getXxxUuid()) {
      jsonObj.put("nodeUuid", "0");
    } else {
      jsonObj.put("xxxUuid", currentStroke.getXxxUuid());
    }

    jsonObj.put("inGroup", currentStroke.isInGroup());

    if (null == currentStroke.getParentGroupUuid()) {
      jsonObj.put("parentGroupUuid", "0");
    } else {
      jsonObj.put("parentGroupUuid", currentStroke.getParentGroupUuid());
    }
    jsonObj.put("strokeWidth", currentStroke.getWidth());
    jsonObj.put("color", currentStroke.getColor());

    JSONArray arr = new JSONArray();
    // The array is attached before it is filled. The object holds the array itself, so the points
    // added in the loop still appear in the output of toString.
    jsonObj.put("ptList", arr);
    for (final PointF pt : currentStroke.getPointList()) {
      final JSONObject ptMap = new JSONObject();
      ptMap.put("x", pt.x);
      ptMap.put("y", pt.y);
      arr.put(ptMap);
    }

    return jsonObj.toString();
  }

}
