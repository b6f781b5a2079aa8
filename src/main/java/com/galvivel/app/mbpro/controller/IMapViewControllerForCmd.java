package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.List;

/**
 * These are the map operations that command objects and the board view call.
 */
public interface IMapViewControllerForCmd {
	Page getPage();
	INodeCell findNodeCell(Node node);
	INodeCell findNodeCell(String uuid);
	void newNodeCreated(Node node);
	void nodeRemoved(Node node);
	void nodeRemoved(List<String> nodeUuidList);
	/**
	 * Reloads the nodes from the store in the background.
	 */
	void nodeRecovered(List<String> nodeUuidList);
	void nodeSwitched(INodeCell srcNodeCell, INodeCell targetNodeCell);
	/**
	 * Drops the node's drawing paths, in the cell and in the stored drawing cache.
	 */
	void clearDrawingPathListCache(Node node);
	/**
	 * Called when the map is left for the node editor of the node.
	 */
	void onGoToNodeEditor(Node node);
	void onCloseMap();
	/**
	 * true lets the next touch down on the map pass without acting.
	 */
	void setPreventDefault(boolean preventDefault);
}
