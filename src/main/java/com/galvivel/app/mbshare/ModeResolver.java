/*
 * Turns a mode name back into a Mode by exact, case-sensitive comparison with each constant's
 * toString. Null or unmatched input, for example "finder", yields UNKNOWN.
 */
package com.galvivel.app.mbshare;

public class ModeResolver {
	static public Mode getMode(String s) {
		if (s == null) {
			return Mode.UNKNOWN;
		} else if (s.equals(Mode.FINDER.toString())) {
			return Mode.FINDER;
		} else if (s.equals(Mode.EDITOR.toString())) {
			return Mode.EDITOR;
		} else if (s.equals(Mode.CURRENT_THEME_SETTINGS.toString())) {
			return Mode.CURRENT_THEME_SETTINGS;
		} else if (s.equals(Mode.GLOBAL_SETTINGS.toString())) {
			return Mode.GLOBAL_SETTINGS;
		} else {
			return Mode.UNKNOWN;
		}
	}
}
