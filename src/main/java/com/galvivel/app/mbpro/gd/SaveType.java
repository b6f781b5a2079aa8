/*
 * Picks how a page is saved: merged into the existing local page, or inserted as new.
 */
package com.galvivel.app.mbpro.gd;

enum SaveType {
	/*
	 * 上書き更新
	 */
	UPDATE_WHEN_MERGE,
	INSERT_WHEN_NEWDATA
}
