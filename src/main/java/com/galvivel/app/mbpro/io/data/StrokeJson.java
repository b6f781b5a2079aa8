/*
 * Converts a Stroke to and from JSON. Reading uses Android's JsonReader: loadFromJsonReader
 * collects the scalar fields and hands the ptList array to loadFromJsonReaderGetPts, which
 * flattens the point objects into an x,y float array. Writing goes through buildJson with a
 * Jackson generator from JacksonUtils, using the same field names. It writes a three-state removed
 * value and "0" for a null parentGroupUuid, which the reader turns back into null.
 */
package com.galvivel.app.mbpro.io.data;

import android.graphics.PointF;
import android.util.JsonReader;

import com.fasterxml.jackson.core.JsonGenerator;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.PointUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StrokeJson implements IXxxJson {

	/**
	 * Reads the ptList array and converts the flat coordinate array into PointF objects through
	 * PointUtils.toPointList.
	 */
	public static List<PointF> loadFromJsonReaderGetPointList(
			JsonReader jsonReader) throws Exception {
		return PointUtils.toPointList(loadFromJsonReaderGetPts(jsonReader));
	}

	/**
	 * Expects an array of objects with x and y. A point that lacks either coordinate is dropped,
	 * and any other names inside a point are skipped.
	 */
	private static float[] loadFromJsonReaderGetPts(JsonReader jsonReader) {
		Float x = null;
		Float y = null;

		String name = null;
		List<Float> pts = new ArrayList<Float>();

		try {
			jsonReader.beginArray();

			while (jsonReader.hasNext()) {
				jsonReader.beginObject();
				x = null;
				y = null;

				while (jsonReader.hasNext()) {
					name = jsonReader.nextName();

					if (name.equals("x")) {
						x = (float) jsonReader.nextDouble();

					} else if (name.equals("y")) {
						y = (float) jsonReader.nextDouble();
					} else {
						jsonReader.skipValue();
					}
				}
				// ここで１つの座標が取得できているはず

				jsonReader.endObject();

				if (!(x == null || y == null)) {
					pts.add(x);
					pts.add(y);
				}
			}

			jsonReader.endArray();

		} catch (Exception ex) {
			// ここで変換失敗してもあきらめる。それまでに取得できた座標だけを返す
		}

		// Unboxes the collected values into a primitive array; for example, points (1,2) and (3,4)
		// give [1, 2, 3, 4].
		int size = pts.size();
		float[] xyArray = new float[size];
		for (int i = 0; i < size; i++) {
			xyArray[i] = pts.get(i);
		}

		return xyArray;
	}

	/**
	 * Consumes one stroke object. xxxUuid takes precedence over nodeUuid. A parentGroupUuid that
	 * is absent or "0" becomes null, and a missing ptList becomes an empty array.
	 */
	public static Stroke loadFromJsonReader(JsonReader jsonReader)
			throws Exception {
		float[] pts = null;
		String uuid = null;

		String name = null;
		String nodeUuid = null;
		String xxxUuid = null;
		String parentGroupUuid = null;
		Long updateTime = null;
		Integer removed = null;
		Boolean inGroup = null;

		Float strokeWidth = null;
		Integer color = null;

		Float left = null;
		Float top = null;
		Float right = null;
		Float bottom = null;

		jsonReader.beginObject();

		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();

			if (name.equals("ptList")) {
				pts = loadFromJsonReaderGetPts(jsonReader);

			} else if (name.equals("uuid")) {
				uuid = jsonReader.nextString();

			} else if (name.equals("xxxUuid")) {
				xxxUuid = jsonReader.nextString();

			} else if (name.equals("nodeUuid")) {
				nodeUuid = jsonReader.nextString();

			} else if (name.equals("updateTime")) {
				updateTime = jsonReader.nextLong();

			} else if (name.equals("removed")) {
				removed = jsonReader.nextInt();

			} else if (name.equals("inGroup")) {
				inGroup = jsonReader.nextBoolean();

			} else if (name.equals("parentGroupUuid")) {
				parentGroupUuid = jsonReader.nextString();

			} else if (name.equals("strokeWidth")) {
				strokeWidth = (float) jsonReader.nextDouble();

			} else if (name.equals("color")) {
				color = jsonReader.nextInt();

			} else if (name.equals("left")) {
				left = (float) jsonReader.nextDouble();

			} else if (name.equals("top")) {
				top = (float) jsonReader.nextDouble();

			} else if (name.equals("right")) {
				right = (float) jsonReader.nextDouble();

			} else if (name.equals("bottom")) {
				bottom = (float) jsonReader.nextDouble();

			} else {
				jsonReader.skipValue();
			}

		}

		jsonReader.endObject();

		if (pts == null) {
			pts = new float[0];
		}
		if (updateTime == null) {
			Calendar calendar = Calendar.getInstance();
			long now = calendar.getTimeInMillis();

			updateTime = now;
		}

		// A missing or nonzero removed value marks the stroke as removed, and only 2 also sets
		// double-removed. For example, 1 gives removed but not double-removed, while 2 gives both.
		boolean isRemoved = true;

		if (removed == null) {
			isRemoved = true;
		} else {
			if (removed == 0) {
				isRemoved = false;
			} else {
				isRemoved = true;
			}
		}

		boolean isDoubleRemoved = removed != null && removed == 2;

		// The boxed inGroup, strokeWidth, color and bounds values are passed through as they are,
		// including null when their fields are absent.
		return Stroke.getInstance(pts, uuid,
				((xxxUuid == null) ? nodeUuid : xxxUuid), inGroup,
				((parentGroupUuid == null || parentGroupUuid.equals("0")) ? null
						: parentGroupUuid), strokeWidth, color, left,
				top, right, bottom,
				updateTime.longValue(), isRemoved, isDoubleRemoved);
	}

	public static Stroke loadFromJson(String json) throws Exception {
		StringReader sr = new StringReader(json);
		JsonReader jsonReader = new JsonReader(sr);

		return loadFromJsonReader(jsonReader);
	}

	public static String toJson(Stroke stroke) throws Exception {
		StringWriter sw = new StringWriter();
		buildJson(stroke, sw);
		return sw.toString();
	}

	
	/**
	 * Writes one stroke object to the caller's writer. Fields are written in this order:
	 * updateTime, removed, uuid, xxxUuid, inGroup, parentGroupUuid, strokeWidth, color, ptList,
	 * then bounds.
	 */
	public static void buildJson(Stroke stroke, Writer writer) throws Exception {
		JsonGenerator jsonGenerator = JacksonUtils.JSON_FACTORY.createGenerator(writer);

		jsonGenerator.writeStartObject();
		
		jsonGenerator.writeNumberField("updateTime", stroke.getUpdateTime());

		if (stroke.isRemoved()) {
			if (stroke.isDoubleRemoved()) {
				jsonGenerator.writeNumberField("removed", 2);
			} else {
				jsonGenerator.writeNumberField("removed", 1);
			}
		} else {
			jsonGenerator.writeNumberField("removed", 0);
		}

        jsonGenerator.writeStringField("uuid", stroke.getUuid());
        
        // A null xxxUuid is written as "0", and the reader keeps that "0" because it maps "0" back
        // to null only for parentGroupUuid.
        if (stroke.getXxxUuid() == null) {
            jsonGenerator.writeStringField("xxxUuid", "0");
        }else{
            jsonGenerator.writeStringField("xxxUuid", stroke.getXxxUuid());
        }
        
		jsonGenerator.writeBooleanField("inGroup", stroke.isInGroup());

		if (stroke.getParentGroupUuid() == null) {
			jsonGenerator.writeStringField("parentGroupUuid",
					"0");
		} else {
			jsonGenerator.writeStringField("parentGroupUuid",
					stroke.getParentGroupUuid());
		}

		jsonGenerator.writeNumberField("strokeWidth", stroke.getWidth());
		jsonGenerator.writeNumberField("color", stroke.getColor());
		jsonGenerator.writeFieldName("ptList");
		jsonGenerator.writeStartArray();

		float[] pts = stroke.getPts();
		float x = 0;
		float y = 0;
		// Integer division drops an unpaired trailing value, so an array of 5 floats writes 2
		// points.
		int count = pts.length / 2;
		for (int i = 0; i < count; i++) {
			x = pts[2 * i];
			y = pts[2 * i + 1];
			
			
			jsonGenerator.writeStartObject();
			jsonGenerator.writeNumberField("x", x);
			jsonGenerator.writeNumberField("y", y);
			jsonGenerator.writeEndObject();
		}
		jsonGenerator.writeEndArray();

		// The bounds are unboxed through floatValue(), so all four must be non-null when this
		// runs.
		jsonGenerator.writeNumberField("left", stroke.getLeft().floatValue());
		jsonGenerator.writeNumberField("top", stroke.getTop().floatValue());
		jsonGenerator.writeNumberField("right", stroke.getRight().floatValue());
		jsonGenerator
				.writeNumberField("bottom", stroke.getBottom().floatValue());

		jsonGenerator.writeEndObject();
		jsonGenerator.close();
	}

}
