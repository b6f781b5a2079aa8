package com.galvivel.app.mbpro.old.io.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJson implements IXxxJson {

  /**
   * Reverses toJson. A null parent group is written as "0" and mapped back to null here.
   */
  public static Group loadFromJson(String jsonStr) {
    Group currentNode = Group.getInstance();
    JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(jsonStr));

    currentNode.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));
    currentNode.setXxxUuid(JsonReadUtils.getString(jsonObj, "xxxUuid"));
    // When "xxxUuid" yields null, the older "nodeUuid" key is tried.
    if (null == currentNode.getXxxUuid()) {
      // try to get with name "nodeUuid"
      currentNode.setXxxUuid(JsonReadUtils.getString(jsonObj, "nodeUuid"));
    }

    currentNode.setInGroup(JsonReadUtils.getBoolean(jsonObj, "inGroup"));
    currentNode.setPriority(JsonReadUtils.getInt(jsonObj, "priority"));
    currentNode.setParentGroupUuid(JsonReadUtils.getString(jsonObj, "parentGroupUuid"));
    // This calls equals on the value read, so "parentGroupUuid" has to be present.
    if (currentNode.getParentGroupUuid().equals("0")) {
      currentNode.setParentGroupUuid(null);
    }

    currentNode.setX(JsonReadUtils.getFloat(jsonObj, "x"));
    currentNode.setY(JsonReadUtils.getFloat(jsonObj, "y"));
    currentNode.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
    currentNode.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));

    return currentNode;
  }

  public static String toJson(Group currentGroup) throws JSONException {
    JSONObject jsonObj = new JSONObject();
    jsonObj.put("uuid", currentGroup.getUuid());

    // The string "0" stands in for a null uuid. JSONObject.put with a null value would remove the
    // key instead.
    if (null == currentGroup.getXxxUuid()) {
      jsonObj.put("xxxUuid", "0");
    } else {
      jsonObj.put("xxxUuid", currentGroup.getXxxUuid());
    }

    jsonObj.put("inGroup", currentGroup.isInGroup());
    jsonObj.put("priority", currentGroup.getPriority());

    if (null == currentGroup.getParentGroupUuid()) {
      jsonObj.put("parentGroupUuid", "0");
    } else {
      jsonObj.put("parentGroupUuid", currentGroup.getParentGroupUuid());
    }

    jsonObj.put("x", currentGroup.getX());
    jsonObj.put("y", currentGroup.getY());
    jsonObj.put("width", currentGroup.getWidth());
    jsonObj.put("height", currentGroup.getHeight());

    return jsonObj.toString();
  }

}
