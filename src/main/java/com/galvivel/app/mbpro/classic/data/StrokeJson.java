/*
 * Converts a Stroke and its list of points to and from a JSON object string, reading through
 * JsonReadUtils and writing with a streaming Gson JsonWriter. The owner uuid and parent group
 * follow the same "0" conventions as GroupJson. Points are stored as a "ptList" array of {x, y}
 * objects. Loading appends each array entry, in array order, to the point list of a Stroke from
 * Stroke.getInstance.
 */
package com.galvivel.app.mbpro.classic.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.classic.model.MPoint;
import com.galvivel.app.mbpro.classic.model.Stroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public class StrokeJson implements IXxxJson {

    public static Stroke loadFromJson(String json) {
        Stroke stroke = Stroke.getInstance();
        JsonObject jo = JsonReadUtils.toJsonObject(new StringReader(json));

        stroke.setUuid(JsonReadUtils.getString(jo, "uuid"));
        {   // xxxUuid
            stroke.setXxxUuid(JsonReadUtils.getString(jo, "xxxUuid"));
            // fall back to the "nodeUuid" key when "xxxUuid" is absent
            if (stroke.getXxxUuid() == null) {
                stroke.setXxxUuid(JsonReadUtils.getString(jo, "nodeUuid"));
            }
        }
        stroke.setInGroup(JsonReadUtils.getBoolean(jo, "inGroup"));

        stroke.setParentGroupUuid(
                JsonReadUtils.getString(jo, "parentGroupUuid"));
        // "0" stands for no parent group
        if (stroke.getParentGroupUuid().equals("0")) {
            stroke.setParentGroupUuid(null);
        }
        // Width is stored under the key "strokeWidth", not "width".
        stroke.setWidth(JsonReadUtils.getFloat(jo, "strokeWidth"));
        stroke.setColor(JsonReadUtils.getInt(jo, "color"));

        {
            JsonArray ja = JsonReadUtils.getJsonArray(jo, "ptList");
            // Each element must be a JSON object, because getAsJsonObject is called on it; for
            // example [{"x":1,"y":2}] adds one MPoint(1, 2).
            for (JsonElement n : ja) {
                MPoint pt = new MPoint();
                pt.x = (JsonReadUtils.getFloat(n.getAsJsonObject(), "x"));
                pt.y = (JsonReadUtils.getFloat(n.getAsJsonObject(), "y"));
                stroke.getPointList().add(pt);
            }
        }
        return stroke;

    }

    public static String toJson(Stroke stroke)
            throws IOException {
        StringWriter sw = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(sw);
        jsonWriter.beginObject();
        {
            jsonWriter.name("uuid").value(stroke.getUuid());
            // A null owner uuid is written as "0" under the key "nodeUuid". Since loading falls
            // back to "nodeUuid" when "xxxUuid" is absent, it reads back as "0" rather than null.
            // A non-null owner uuid is written under "xxxUuid".
            if (stroke.getXxxUuid() == null) {
                jsonWriter.name("nodeUuid").value("0");
            } else {
                jsonWriter.name("xxxUuid").value(stroke.getXxxUuid());
            }
            jsonWriter.name("inGroup").value(stroke.isInGroup());

            if (stroke.getParentGroupUuid() == null) {
                jsonWriter.name("parentGroupUuid").value("0");
            } else {
                jsonWriter.name("parentGroupUuid").value(stroke.getParentGroupUuid());
            }
            jsonWriter.name("strokeWidth").value(stroke.getWidth());
            jsonWriter.name("color").value(stroke.getColor());
            // Removed is written as the number 0 or 1, and the points come last as an array in
            // list order.
            if (!stroke.isRemoved()) {
                jsonWriter.name("removed").value(0);
            } else {
                jsonWriter.name("removed").value(1);
            }
            jsonWriter.name("ptList");
            jsonWriter.beginArray();
            for (MPoint pt : stroke.getPointList()) {
                jsonWriter.beginObject();
                jsonWriter.name("x").value(pt.x);
                jsonWriter.name("y").value(pt.y);
                jsonWriter.endObject();
            }

            jsonWriter.endArray();
        }
        jsonWriter.endObject();
        jsonWriter.close();
        return sw.toString();
    }
}
