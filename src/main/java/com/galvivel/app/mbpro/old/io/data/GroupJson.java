/*
 * Converts a Group to and from a JSON string. loadFromJson reads with Gson through JsonReadUtils
 * into the object from Group.getInstance(), while toJson writes with org.json. toJson writes a
 * null parent group uuid and a null xxxUuid as the string "0", and on load a parentGroupUuid of
 * "0" becomes null again.
 */
package com.galvivel.app.mbpro.old.io.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJson implements IXxxJson {

  public static Group loadFromJson(String jsonStr) {
    Group currentGroup = Group.getInstance();
    JsonObject jsonObj = JsonReadUtils.toJsonObject(new StringReader(jsonStr));

    currentGroup.setUuid(JsonReadUtils.getString(jsonObj, "uuid"));
    currentGroup.setXxxUuid(JsonReadUtils.getString(jsonObj, "xxxUuid"));
    if (null == currentGroup.getXxxUuid()) {
      // try to get with name "nodeUuid"
      currentGroup.setXxxUuid(JsonReadUtils.getString(jsonObj, "nodeUuid"));
    }

    currentGroup.setInGroup(JsonReadUtils.getBoolean(jsonObj, "inGroup"));
    currentGroup.setPriority(JsonReadUtils.getInt(jsonObj, "priority"));
    currentGroup.setParentGroupUuid(JsonReadUtils.getString(jsonObj, "parentGroupUuid"));
    // equals is called on the value read, so parentGroupUuid must be present and non-null. "0" is
    // what toJson writes for no parent, and it is mapped back to null here.
    if (currentGroup.getParentGroupUuid().equals("0")) {
      currentGroup.setParentGroupUuid(null);
    }

    currentGroup.setX(JsonReadUtils.getFloat(jsonObj, "x"));
    currentGroup.setY(JsonReadUtils.getFloat(jsonObj, "y"));
    currentGroup.setWidth(JsonReadUtils.getFloat(jsonObj, "width"));
    currentGroup.setHeight(JsonReadUtils.getFloat(jsonObj, "height"));

    return currentGroup;
  }

  public static String toJson(Group currentGroup) throws JSONException {
    JSONObject jsonObj = new JSONObject();
    jsonObj.put("uuid", currentGroup.getUuid());

    // A null xxxUuid is written as "0". On load that string is kept as it is, since only
    // parentGroupUuid gets the "0"-to-null mapping.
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
