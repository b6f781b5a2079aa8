/*
 * Single-method callback that is handed one SimpleNode.
 */
package com.galvivel.app.mbpro.db.model;

public interface ISimpleNodeCallbacker {
	void call(SimpleNode node);
}
