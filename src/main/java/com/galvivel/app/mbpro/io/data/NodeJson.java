/*
 * Converts Node objects to and from a flat JSON object. Reading uses Android's JsonReader: each
 * known key fills a local, unknown keys are skipped, and the values go to Node.getInstance with
 * defaults for some missing ones. Writing uses a Jackson generator from JacksonUtils to emit the
 * same keys, encoding a null parent uuid as a fixed string and the removed flag as 1 or 0.
 */
package com.galvivel.app.mbpro.io.data;

import android.util.JsonReader;

import com.fasterxml.jackson.core.JsonGenerator;
import com.galvivel.app.mbpro.db.model.Node;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;

public class NodeJson implements IXxxJson {
	/**
	 * toJson writes this in place of a null parent uuid; the reader passes whatever value it finds
	 * through unchanged.
	 */
	private static String NULL_FOR_PARENT_UUID = "0";
	
	public static Node loadFromJsonReader(JsonReader jr) throws Exception {
		String uuid;
		String pageUuid;
		String parentNodeUuid;
		Integer borderColor;
		Integer borderType;
		Integer branchColor;
		Boolean typeMainCenter;
		Boolean typeDefaultCenter;
		Float x;
		Float y;
		Float width;
		Float height;
		Float canvasDx;
		Float canvasDy;
		Float canvasScale;
		Long updateTime;
		Integer removed;
		
		// Every local starts null so later steps can tell an absent key from a present one.
		uuid = null;
		pageUuid = null;
		parentNodeUuid = null;
		borderColor = null;
		borderType = null;
		branchColor = null;
		typeMainCenter = null;
		typeDefaultCenter = null;
		x = null;
		y = null;
		width = null;
		height = null;
		canvasDx = null;
		canvasDy = null;
		canvasScale = null;
		updateTime = null;
		removed = null;
		
		// The reader must sit at the start of an object; exactly that object is consumed,
		// including its closing brace, so this can be called once per element of an enclosing
		// array.
		jr.beginObject();
		while (jr.hasNext()) {
			String key = jr.nextName();
			if(key.equals("uuid")) {
				uuid = jr.nextString();
			} else if(key.equals("pageUuid")) {
				pageUuid = jr.nextString();
			} else if(key.equals("parentNodeUuid")) {
				parentNodeUuid = jr.nextString();
			} else if(key.equals("borderColor")) {
				borderColor = jr.nextInt();
			} else if(key.equals("borderType")) {
				borderType = jr.nextInt();
			} else if(key.equals("branchColor")) {
				branchColor = jr.nextInt();
			} else if(key.equals("typeMainCenter")) {
				typeMainCenter = jr.nextBoolean();
			} else if(key.equals("typeDefaultCenter")) {
				typeDefaultCenter = jr.nextBoolean();
			} else if(key.equals("x")) {
				x = (float)jr.nextDouble();
			} else if(key.equals("y")) {
				y = (float)jr.nextDouble();
			} else if(key.equals("width")) {
				width = (float)jr.nextDouble();
			} else if(key.equals("height")) {
				height = (float)jr.nextDouble();
			} else if(key.equals("canvasDx")) {
				canvasDx = (float)jr.nextDouble();
			} else if(key.equals("canvasDy")) {
				canvasDy = (float)jr.nextDouble();
			} else if(key.equals("canvasScale")) {
				canvasScale = (float)jr.nextDouble();
			} else if(key.equals("updateTime")) {
				updateTime = jr.nextLong();
			} else if(key.equals("removed")) {
				removed = jr.nextInt();
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		
		// A missing updateTime becomes the current time in milliseconds at load.
		if(updateTime==null) {
			updateTime = Calendar.getInstance().getTimeInMillis();
		}

		boolean boolRemoved;
		// removed is read as an integer: absent counts as removed, 0 as not removed, and any other
		// number, such as 1 or -1, as removed.
		boolRemoved = removed==null ? true : (removed==0 ? false : true);
		
		// The color and type integers default to 0 through fix; the Boolean and Float values are
		// passed as read, possibly null.
		Node node = Node.getInstance(
				uuid,
				pageUuid,
				parentNodeUuid,
				fix(borderColor),
				fix(borderType),
				fix(branchColor),
				typeMainCenter,
				typeDefaultCenter,
				x,
				y,
				width,
				height,
				canvasDx,
				canvasDy,
				canvasScale,
				updateTime,
				boolRemoved);
		return node;
	}
	
	/**
	 * Parses a string holding exactly one node object.
	 */
	public static Node loadFromJson(String json) throws Exception {
		JsonReader jr = new JsonReader(new StringReader(json));
		return loadFromJsonReader(jr);
	}
	
	/**
	 * Unboxes with 0 for null; for example, fix(null) is 0 and fix(7) is 7.
	 */
	private static int fix(Integer i) {
		if(i==null) {
			return 0;
		} else {
			return i;
		}
	}
	
	public static String toJson(Node node) throws Exception {
		StringWriter strWriter = new StringWriter();
		JsonGenerator jg = JacksonUtils.JSON_FACTORY.createGenerator(strWriter);
		
		jg.writeStartObject();
		jg.writeStringField("uuid", node.getUuid());
		jg.writeStringField("pageUuid", node.getPageUuid());
		if(node.getParentNodeUuid()==null) {
			jg.writeStringField("parentNodeUuid", NULL_FOR_PARENT_UUID);
		} else {
			jg.writeStringField("parentNodeUuid", node.getParentNodeUuid());
		}
		jg.writeNumberField("borderColor", node.getBorderColor());
		jg.writeNumberField("borderType", node.getBorderType());
		jg.writeNumberField("branchColor", node.getBranchColor());
		jg.writeBooleanField("typeMainCenter", node.isTypeMainCenter());
		jg.writeBooleanField("typeDefaultCenter", node.isTypeDefaultCenter());
		jg.writeNumberField("x", node.getX());
		jg.writeNumberField("y", node.getY());
		jg.writeNumberField("width", node.getWidth());
		jg.writeNumberField("height", node.getHeight());
		jg.writeNumberField("canvasDx", node.getCanvasDx());
		jg.writeNumberField("canvasDy", node.getCanvasDy());
		jg.writeNumberField("canvasScale", node.getCanvasScale());
		jg.writeNumberField("updateTime", node.getUpdateTime());
		// Mirrors the reader's rule: true writes 1 and false writes 0.
		if(node.isRemoved()) {
			jg.writeNumberField("removed", 1);
		} else {
			jg.writeNumberField("removed", 0);
		}
		jg.writeEndObject();
		// Closing the generator flushes its buffered output into strWriter; reading strWriter
		// before this could return an incomplete string.
		jg.close();
		String tmp = strWriter.toString();
		return tmp;
	}
}
