/*
 * Converts a Group to and from one JSON object. Reading goes through Android's streaming
 * JsonReader. The reader is either handed in by a caller already inside a larger document, or
 * built over a string by loadFromJson. Writing goes through a Jackson generator from
 * JacksonUtils.JSON_FACTORY into a StringWriter. Both sides use the same field names and the same
 * codes for removed and for no parent, so text from toJson can be read back by loadFromJsonReader.
 */
package com.galvivel.app.mbpro.io.data;

import android.util.JsonReader;

import com.fasterxml.jackson.core.JsonGenerator;
import com.galvivel.app.mbpro.db.model.Group;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;

public class GroupJson implements IXxxJson {

	/**
	 * Reads one group object written by toJson. Fields may come in any order and unknown names
	 * are skipped. The removed codes and the "0" for no parent group are those of StrokeJson.
	 */
	public static Group loadFromJsonReader(JsonReader jsonReader)
			throws Exception {
		String name = null;

		String uuid = null;
		String nodeUuid = null;
		String xxxUuid = null;
		String parentGroupUuid = null;
		Long updateTime = null;
		Integer removed = null;
		Boolean inGroup = null;
		Integer priority = null;

		Float x = null;
		Float y = null;
		Float width = null;
		Float height = null;

		// The reader must sit at the start of an object; endObject after the loop leaves it just
		// past that object, so a caller can go on reading the enclosing data.
		jsonReader.beginObject();

		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();

			if (name.equals("uuid")) {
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

			} else if (name.equals("priority")) {
				priority = jsonReader.nextInt();

			} else if (name.equals("parentGroupUuid")) {
				parentGroupUuid = jsonReader.nextString();

			} else if (name.equals("x")) {
				x = (float) jsonReader.nextDouble();

			} else if (name.equals("y")) {
				y = (float) jsonReader.nextDouble();

			} else if (name.equals("width")) {
				width = (float) jsonReader.nextDouble();

			} else if (name.equals("height")) {
				height = (float) jsonReader.nextDouble();

			} else {
				// The whole value is skipped, nested objects or arrays included, so an unexpected
				// field does not stop the read.
				jsonReader.skipValue();
			}
		}

		jsonReader.endObject();

		// A record without updateTime is stamped with the current time in milliseconds rather than
		// failing when it is unboxed below.
		if (updateTime == null) {
			updateTime = Calendar.getInstance().getTimeInMillis();
		}

		// 0 is live, 2 is removed and double removed; any other value or an absent field counts
		// as removed.
		final boolean isRemoved = removed == null || removed != 0;
		final boolean isDoubleRemoved = removed != null && removed == 2;

		// xxxUuid wins over nodeUuid when both are present. A parent of "0", which toJson writes
		// for none, becomes null. Fields that were absent reach getInstance as null.
		return Group.getInstance(uuid,
				((xxxUuid == null) ? nodeUuid : xxxUuid), inGroup, priority,
				((parentGroupUuid == null || parentGroupUuid.equals("0")) ? null
						: parentGroupUuid), x, y, width, height,
				updateTime.longValue(), isRemoved, isDoubleRemoved);
	}

	public static Group loadFromJson(String json) throws Exception {
		StringReader sr = new StringReader(json);
		JsonReader jsonReader = new JsonReader(sr);

		return loadFromJsonReader(jsonReader);
	}

	public static String toJson(Group group) throws Exception {
		StringWriter sw = new StringWriter();
		JsonGenerator jsonGenerator = JacksonUtils.JSON_FACTORY.createGenerator(sw);

		jsonGenerator.writeStartObject();

		jsonGenerator.writeNumberField("updateTime", group.getUpdateTime());

		// Example: removed and double removed writes 2, removed only writes 1, live writes 0; the
		// loader turns each code back into the same two flags.
		if (group.isRemoved()) {
			if (group.isDoubleRemoved()) {
				jsonGenerator.writeNumberField("removed", 2);
			} else {
				jsonGenerator.writeNumberField("removed", 1);
			}
		} else {
			jsonGenerator.writeNumberField("removed", 0);
		}

		jsonGenerator.writeStringField("uuid", group.getUuid());

		// A null owner or parent is written as the string "0", never as JSON null.
		if (group.getXxxUuid() == null) {
			jsonGenerator.writeStringField("xxxUuid", "0");
		} else {
			jsonGenerator.writeStringField("xxxUuid", group.getXxxUuid());
		}

		jsonGenerator.writeBooleanField("inGroup", group.isInGroup());
		jsonGenerator.writeNumberField("priority", group.getPriority());

		if (group.getParentGroupUuid() == null) {
			jsonGenerator.writeStringField("parentGroupUuid", "0");
		} else {
			jsonGenerator.writeStringField("parentGroupUuid",
					group.getParentGroupUuid());
		}

		jsonGenerator.writeNumberField("x", group.getX());
		jsonGenerator.writeNumberField("y", group.getY());
		jsonGenerator.writeNumberField("width", group.getWidth());
		jsonGenerator.writeNumberField("height", group.getHeight());

		jsonGenerator.writeEndObject();
		// close flushes the generator's buffer into sw; reading sw before this could miss the end
		// of the text.
		jsonGenerator.close();

		return sw.toString();
	}
}
