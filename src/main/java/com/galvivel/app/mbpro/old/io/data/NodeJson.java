/*
 * Converts a Node to and from a JSON string, reading with Gson through JsonReadUtils and writing
 * with org.json. The integer color and border fields pass through fix, so an absent value lands as
 * 0. A missing or unreadable updateTime is replaced by the current time. On write, a null parent
 * node uuid becomes NULL_FOR_PARENT_UUID, and the loader stores whatever parentNodeUuid string it
 * reads, that value included.
 */
package com.galvivel.app.mbpro.old.io.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NodeJson implements IXxxJson {

  /**
   * Maps null to 0 so a possibly-null Integer can feed an int setter: fix(null) is 0 and fix(7) is
   * 7.
   */
  public static int fix(Integer aVal) {
    if (null == aVal) {
      return 0;
    }
    return aVal;
  }

  /**
   * Written in place of a null parent node uuid.
   */
  private static String NULL_FOR_PARENT_UUID = "0";

  public static Node loadFromJson(String jsonStr) {
    Node currentNode = Node.getInstance();
    JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(jsonStr));

    currentNode.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));
    currentNode.setPageUuid(JsonReadUtils.getString(jsonObj, "pageUuid"));
    currentNode.setParentNodeUuid(JsonReadUtils.getString(jsonObj, "parentNodeUuid"));
    currentNode.setBorderColor(fix(JsonReadUtils.getInt(jsonObj, "borderColor")));
    currentNode.setBorderType(fix(JsonReadUtils.getInt(jsonObj, "borderType")));
    currentNode.setBranchColor(fix(JsonReadUtils.getInt(jsonObj, "branchColor")));
    // Booleans and floats are set straight from the reader, with none of the null-to-0 mapping the
    // integer fields get.
    currentNode.setTypeMainCenter(JsonReadUtils.getBoolean(jsonObj, "typeMainCenter"));
    currentNode.setTypeDefaultCenter(JsonReadUtils.getBoolean(jsonObj, "typeDefaultCenter"));

    currentNode.setX(JsonReadUtils.getFloat(jsonObj, "x"));
    currentNode.setY(JsonReadUtils.getFloat(jsonObj, "y"));
    currentNode.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
    currentNode.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));

    currentNode.setCanvasDx(JsonReadUtils.getFloat(jsonObj, "canvasDx"));
    currentNode.setCanvasDy(JsonReadUtils.getFloat(jsonObj, "canvasDy"));
    currentNode.setCanvasScale(JsonReadUtils.getFloat(jsonObj, "canvasScale"));

    // Only updateTime has a fallback here. Any exception while reading it sets the node's time to
    // the current epoch milliseconds from Calendar, so a node without the key still gets a
    // timestamp.
    try {
      currentNode.setUpdateTime(JsonReadUtils.getLong(jsonObj, "updateTime"));
    } catch (Exception e) {
      currentNode.setUpdateTime(Calendar.getInstance().getTimeInMillis());
    }

    return currentNode;
  }

  public static String toJson(Node currentNode) throws JSONException {
    JSONObject jsonObj = new JSONObject();
    jsonObj.put("uuid", currentNode.getUuid());
    jsonObj.put("pageUuid", currentNode.getPageUuid());
    if (null == currentNode.getParentNodeUuid()) {
      jsonObj.put("parentNodeUuid", NULL_FOR_PARENT_UUID);
    } else {
      jsonObj.put("parentNodeUuid", currentNode.getParentNodeUuid());
    }
    jsonObj.put("borderColor", currentNode.getBorderColor());
    jsonObj.put("borderType", currentNode.getBorderType());
    jsonObj.put("branchColor", currentNode.getBranchColor());
    jsonObj.put("typeMainCenter", currentNode.isTypeMainCenter());
    jsonObj.put("typeDefaultCenter", currentNode.isTypeDefaultCenter());

    jsonObj.put("x", currentNode.getX());
    jsonObj.put("y", currentNode.getY());
    jsonObj.put("width", currentNode.getWidth());
    jsonObj.put("height", currentNode.getHeight());

    jsonObj.put("canvasDx", currentNode.getCanvasDx());
    jsonObj.put("canvasDy", currentNode.getCanvasDy());
    jsonObj.put("canvasScale", currentNode.getCanvasScale());

    // updateTime is always written, so a node that was loaded with the fallback time saves that
    // time back.
    jsonObj.put("updateTime", currentNode.getUpdateTime());

    return jsonObj.toString();
  }

}
