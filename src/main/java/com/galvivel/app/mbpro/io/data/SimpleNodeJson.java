/*
 * Reads one JSON object of node geometry (uuid, x, y, width, height, updateTime, removed) into a
 * SimpleNode using a Jackson streaming parser from JacksonUtils. Known fields are collected into
 * nullable locals. After parsing, a missing updateTime becomes the current time and the removed
 * flag is resolved, then SimpleNode.getInstance builds the node.
 */
package com.galvivel.app.mbpro.io.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.galvivel.app.mbpro.db.model.SimpleNode;

import java.io.IOException;
import java.util.Calendar;

public class SimpleNodeJson implements IXxxJson {

	/**
	 * Parse errors are printed and swallowed, so a node is still built from whatever fields were
	 * read before the failure.
	 */
	public static SimpleNode loadFromJson(String json) {
		String uuid = null;
		Float x = null;
		Float y = null;
		Float width = null;
		Float height = null;
		Long updateTime = null;
		Integer removed = null;

		JsonParser jsonParser = null;
		try {
			jsonParser = JacksonUtils.JSON_FACTORY.createParser(json);

			JsonToken token = null;
			if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
				token = jsonParser.nextToken();

				String text = null;

				// For a known name, the code steps one token onto its value; the shared nextToken
				// at the bottom of the loop then moves on to the next name.
				while (token != null) {
					// END_OBJECT に達したら1つのノード分の読み取りを終える
					if (token == JsonToken.END_OBJECT) {
						break;
					} else {

						if (token == JsonToken.FIELD_NAME) {
							text = jsonParser.getText();

							if (text.equals("uuid")) {
								token = jsonParser.nextToken();
								uuid = jsonParser.getText();

							} else if (text.equals("x")) {
								token = jsonParser.nextToken();
								x = jsonParser.getFloatValue();

							} else if (text.equals("y")) {
								token = jsonParser.nextToken();
								y = jsonParser.getFloatValue();

							} else if (text.equals("width")) {
								token = jsonParser.nextToken();
								width = jsonParser.getFloatValue();

							} else if (text.equals("height")) {
								token = jsonParser.nextToken();
								height = jsonParser.getFloatValue();

							} else if (text.equals("updateTime")) {
								token = jsonParser.nextToken();
								updateTime = jsonParser.getLongValue();

							} else if (text.equals("removed")) {
								token = jsonParser.nextToken();
								removed = jsonParser.getIntValue();

							}
						}

					}

					token = jsonParser.nextToken();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				jsonParser.close();
			} catch (IOException e) {
			}
		}

		if (updateTime == null) {
			Calendar calendar = Calendar.getInstance();
			long time = calendar.getTimeInMillis();

			updateTime = time;
		}
		// A missing removed field counts as removed, and only 0 means live; for example, removed 2
		// also gives true.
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

		SimpleNode node = SimpleNode.getInstance(uuid, x, y, width, height,
				updateTime, isRemoved);
		return node;
	}

}
