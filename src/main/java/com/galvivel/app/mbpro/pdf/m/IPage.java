package com.galvivel.app.mbpro.pdf.m;

/**
 * Read-only view of a page for the image and PDF builders.
 */
public interface IPage {
	int getNodeCount();

	MColor getBackgroundColor();

	void eachNode(INodeCallbacker callback);

	void eachStroke(IStrokeCallbacker callback);

	void eachGroup(IGroupCallbacker callback);

	/**
	 * @return null if there is no such node
	 */
	XNode getNode(String nodeUuid);

	XNode getMainCenterNode();

	/**
	 * Strokes of the node that are in no group.
	 */
	void findStroke(String nodeUuid, IStrokeCallbacker callback);

	/**
	 * Top-level groups of the node.
	 */
	void findGroup(String nodeUuid, IGroupCallbacker callback);

	void findStrokeInTheGroup(String groupUuid, IStrokeCallbacker callback);

	void findGroupInTheGroup(String groupUuid, IGroupCallbacker callback);
}
