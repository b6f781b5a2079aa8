/*
 * Converts a Node to and from a flat JSON object string, reading through JsonReadUtils and writing
 * with a streaming Gson JsonWriter. Loading starts from Node.getInstance and then overwrites its
 * uuid, page and parent ids, colors, center flags, geometry, canvas offsets and scale, and update
 * time with the stored values. Saving writes the same keys in the same order, followed by a
 * "removed" flag. A null parent is saved as NULL_FOR_PARENT_UUID.
 */
package com.galvivel.app.mbpro.classic.data;

import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.classic.model.Node;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public class NodeJson implements IXxxJson {

    /**
     * Written in place of a null parent node uuid. Loading keeps it as the string "0" and does not
     * turn it back into null, which matches the "0" that Node.getInstance sets.
     */
    private static String NULL_FOR_PARENT_UUID = "0";

    /**
     * Unboxes a possibly null Integer from JsonReadUtils.getInt, so a null result becomes 0
     * instead of throwing NullPointerException when it is passed to the int color setters.
     */
    private static int fix(Integer i) {
        if (i == null) {
            return 0;
        }
        return i;
    }

    public static Node loadFromJson(String json) {
        Node node = Node.getInstance();

        JsonObject jo = JsonReadUtils.toJsonObject(new StringReader(json));

        node.setUuid(JsonReadUtils.getString(jo, "uuid"));
        node.setPageUuid(JsonReadUtils.getString(jo, "pageUuid"));
        node.setParentNodeUuid(JsonReadUtils.getString(jo, "parentNodeUuid"));

        node.setBorderColor(fix(JsonReadUtils.getInt(jo, "borderColor")));
        node.setBranchColor(fix(JsonReadUtils.getInt(jo, "branchColor")));

        node.setTypeMainCenter(
                JsonReadUtils.getBoolean(jo, "typeMainCenter"));

        node.setTypeDefaultCenter(
                JsonReadUtils.getBoolean(jo, "typeDefaultCenter"));

        node.setX(JsonReadUtils.getFloat(jo, "x"));
        node.setY(JsonReadUtils.getFloat(jo, "y"));
        node.setWidth(JsonReadUtils.getFloat(jo, "width"));
        node.setHeight(JsonReadUtils.getFloat(jo, "height"));

        node.setCanvasDx(JsonReadUtils.getFloat(jo, "canvasDx"));
        node.setCanvasDy(JsonReadUtils.getFloat(jo, "canvasDy"));
        node.setCanvasScale(JsonReadUtils.getFloat(jo, "canvasScale"));

        node.setUpdateTime(JsonReadUtils.getLong(jo, "updateTime"));
        return node;

    }

    /**
     * The writer is closed before the StringWriter is read, so the finished object is emitted. The
     * keys mirror the ones loadFromJson reads, in the same order.
     */
    public static String toJson(Node node) throws IOException {
        StringWriter sw = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(sw);
        jsonWriter.beginObject();
        {
            jsonWriter.name("uuid").value(node.getUuid());
            jsonWriter.name("pageUuid").value(node.getPageUuid());
            if (node.getParentNodeUuid() == null) {
                jsonWriter.name("parentNodeUuid").value(NULL_FOR_PARENT_UUID);
            } else {
                jsonWriter.name("parentNodeUuid").value(node.getParentNodeUuid());
            }
            jsonWriter.name("borderColor").value(node.getBorderColor());
            jsonWriter.name("branchColor").value(node.getBranchColor());

            jsonWriter.name("typeMainCenter").value(
                    node.isTypeMainCenter());

            jsonWriter.name("typeDefaultCenter").value(
                    node.isTypeDefaultCenter());

            jsonWriter.name("x").value(node.getX());
            jsonWriter.name("y").value(node.getY());
            jsonWriter.name("width").value(node.getWidth());
            jsonWriter.name("height").value(node.getHeight());
            jsonWriter.name("canvasDx").value(node.getCanvasDx());
            jsonWriter.name("canvasDy").value(node.getCanvasDy());
            jsonWriter.name("canvasScale").value(node.getCanvasScale());
            jsonWriter.name("updateTime").value(node.getUpdateTime());
            // The removed state is stored as the number 0 for false and 1 for true, not as a JSON
            // boolean.
            if (!node.isRemoved()) {
                jsonWriter.name("removed").value(0);
            } else {
                jsonWriter.name("removed").value(1);
            }
        }
        jsonWriter.endObject();
        jsonWriter.close();
        return sw.toString();
    }
}
