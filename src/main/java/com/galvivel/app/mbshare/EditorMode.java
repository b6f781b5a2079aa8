/*
 * Editor style with an int code. getInstance maps 0, 1 and 2 to their constants and maps any other
 * code, for example 7, to SIMPLE.
 */
package com.galvivel.app.mbshare;

public enum EditorMode {
	UNKNOWN (0),
	SIMPLE (1),
	CLASSIC (2);
	
	private int mValue;
	
	EditorMode(int value) {
		mValue = value;
	}
	
	public int getValue() {
		return mValue;
	}
	
	static public EditorMode getInstance(int v) {
		if (v == UNKNOWN.getValue()) {
			return UNKNOWN;
		} else if (v == SIMPLE.getValue()) {
			return SIMPLE;
		} else if (v == CLASSIC.getValue()) {
			return CLASSIC;
		} else {
			return SIMPLE;
		}
	}
}
