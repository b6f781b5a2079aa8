/*
 * Single-method callback that is handed one IGroupForCell.
 */
package com.galvivel.app.mbpro.db.model;

public interface IGroupForCellCallbacker {
	void call(IGroupForCell group);
}
