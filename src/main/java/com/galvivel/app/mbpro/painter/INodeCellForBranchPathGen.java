package com.galvivel.app.mbpro.painter;

/**
 * What a branch path needs of a node: its center and its side.
 */
public interface INodeCellForBranchPathGen {
	float getX();
	float getY();
	boolean isTypeCenter();
	boolean isTypeLeft();
	boolean isTypeRight();
}
