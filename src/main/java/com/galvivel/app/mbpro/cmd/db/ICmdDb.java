/*
 * Stores and fetches JSON strings by uuid, with a separate init step.
 */
package com.galvivel.app.mbpro.cmd.db;

public interface ICmdDb {
	void init();

	void putJson(String uuid, String json);

	String getJson(String uuid);
}
