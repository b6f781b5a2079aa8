package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

import java.util.List;

/**
 * The node cells of the map, keyed by node uuid.
 */
public interface IMapViewController extends IMapViewRenderingEngineController {
	INodeCell findNodeCell(String uuid);
	/**
	 * Uuids of the direct children of the cell.
	 */
	List<String> getNodeCellChildren(INodeCell nodeCell);
	void eachNodeCell(INodeCellClosure c);
	NodeCellUtilsForMap getNodeCellUtilsForMap();
	void putNodeCell(INodeCell nodeCell);
	void removeNodeCell(INodeCell nodeCell);
	void removeNodeCell(String uuid);
}
