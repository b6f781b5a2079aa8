/*
 * Stores a color list as a JSON object holding one "colorList" array of integers. toList reads
 * that shape back through JsonReadUtils, and toJsonString writes it with Gson's streaming
 * JsonWriter.
 */
package com.galvivel.app.mbpro.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class ColorJsonUtils {

    /**
     * Returns a new mutable list of six entries, each 0, on every call.
     */
    public static List<Integer> getDefaultColorList() {
        List<Integer> ret = new ArrayList<Integer>();
        Integer[] colorArray = {0, 0, 0, 0, 0, 0};
        for (Integer c : colorArray) {
            ret.add(c);
        }
        return ret;
    }

    public static List<Integer> toList(final String json) {
        JsonObject jo = JsonReadUtils.toJsonObject(json);
        JsonArray ja = JsonReadUtils.getJsonArray(jo, "colorList");

        List<Integer> ret = new ArrayList<Integer>();
        // Every array element must be a number that getAsInt accepts.
        for (JsonElement e : ja) {
            ret.add(e.getAsInt());
        }
        return ret;
    }

    /**
     * [1, 2] becomes {"colorList":[1,2]}; the writer is closed before the text is read so the
     * object is complete.
     */
    public static String toJsonString(final List<Integer> colorList) throws IOException {
        StringWriter sw = new StringWriter();

        JsonWriter w = new JsonWriter(sw);
        w.beginObject();
        w.name("colorList");

        w.beginArray();
        for (Integer color : colorList) {
            w.value(color);
        }
        w.endArray();

        w.endObject();
        w.close();
        return sw.toString();
    }
}
