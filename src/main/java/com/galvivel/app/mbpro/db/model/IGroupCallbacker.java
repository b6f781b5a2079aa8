/*
 * Single-method callback that is handed one Group.
 */
package com.galvivel.app.mbpro.db.model;

public interface IGroupCallbacker {
	void call(Group group);
}
