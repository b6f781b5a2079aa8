/*
 * Single-method callback that is handed one uuid string.
 */
package com.galvivel.app.mbpro.db.model;

public interface UuidClosure {
	void call(String uuid);
}
