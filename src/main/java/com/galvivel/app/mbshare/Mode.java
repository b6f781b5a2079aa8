/*
 * Top-level screen or settings mode; ModeResolver maps names back to these constants.
 */
package com.galvivel.app.mbshare;

public enum Mode {
	UNKNOWN,
	FINDER,
	EDITOR,
	CURRENT_THEME_SETTINGS,	// カレントテーマ設定
	GLOBAL_SETTINGS	// 共通設定
}
