/*
 * Converts a Group to and from a flat JSON object string, reading through JsonReadUtils and
 * writing with org.json. In both directions the JSON uses the string "0" for a missing xxxUuid or
 * parent group. Loading turns a "0" parent back into null but keeps a "0" xxxUuid as it is.
 * Loading starts from Group.getInstance, so the fresh uuid it creates is then replaced by the
 * stored one.
 */
package com.galvivel.app.mbpro.classic.data;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.classic.model.Group;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJson implements IXxxJson {

    /**
     * Fields are set key by key on a new Group; for example {"parentGroupUuid":"0"} yields a group
     * whose getParentGroupUuid() is null.
     */
    public static Group loadFromJson(String json) {
        Group group = Group.getInstance();
        JsonObject jo = JsonReadUtils.toJsonObject(new StringReader(json));

        group.setUuid(JsonReadUtils.getString(jo, "uuid"));
        {   // xxxUuid
            group.setXxxUuid(JsonReadUtils.getString(jo, "xxxUuid"));
            // fall back to the "nodeUuid" key when "xxxUuid" is absent
            if (group.getXxxUuid() == null) {
                group.setXxxUuid(JsonReadUtils.getString(jo, "nodeUuid"));
            }
        }
        group.setInGroup(JsonReadUtils.getBoolean(jo, "inGroup"));

        group.setParentGroupUuid(
                JsonReadUtils.getString(jo, "parentGroupUuid"));
        // "0" stands for no parent group
        if (group.getParentGroupUuid().equals("0")) {
            group.setParentGroupUuid(null);
        }
        group.setX(JsonReadUtils.getFloat(jo, "x"));
        group.setY(JsonReadUtils.getFloat(jo, "y"));
        group.setWidth(JsonReadUtils.getFloat(jo, "width"));
        group.setHeight(JsonReadUtils.getFloat(jo, "height"));
        return group;

    }

    public static String toJson(Group group) throws JSONException {
        JSONObject jsonData = new JSONObject();

        jsonData.put("uuid", group.getUuid());
        {
            // A null is written as "0", the same value Group.getInstance assigns, so a null
            // xxxUuid reads back as "0" rather than null.
            if (group.getXxxUuid() == null) {
                jsonData.put("xxxUuid", "0");
            } else {
                jsonData.put("xxxUuid", group.getXxxUuid());
            }
        }
        jsonData.put("inGroup", group.isInGroup());

        if (group.getParentGroupUuid() == null) {
            jsonData.put("parentGroupUuid", "0");
        } else {
            jsonData.put("parentGroupUuid", group.getParentGroupUuid());
        }

        jsonData.put("x", group.getX());
        jsonData.put("y", group.getY());
        jsonData.put("width", group.getWidth());
        jsonData.put("height", group.getHeight());

        return jsonData.toString();
    }
}
