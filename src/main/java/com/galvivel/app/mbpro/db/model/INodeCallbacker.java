/*
 * Single-method callback that is handed one Node.
 */
package com.galvivel.app.mbpro.db.model;

public interface INodeCallbacker {
	void call(Node node);
}
