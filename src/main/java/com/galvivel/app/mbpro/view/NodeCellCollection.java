/*
 * Resolves a cell's children through the controller: child uuids come from getNodeCellChildren,
 * and each one is mapped to a cell with findNodeCell. getAllChildren collects every descendant
 * depth-first, with each child placed before its own subtree.
 */
package com.galvivel.app.mbpro.view;

import com.galvivel.app.mbpro.controller.IMapViewController;

import java.util.ArrayList;
import java.util.List;

class NodeCellCollection {
	private final IMapViewController mMapViewController;

	NodeCellCollection(final IMapViewController mapViewController){
		mMapViewController = mapViewController;
	}
	
	List<INodeCell> getChildren(final INodeCell nodeCell){
		final List<INodeCell> list = new ArrayList<INodeCell>();
		getChildren(nodeCell,list);
		return list;
	}
	private List<INodeCell> getChildren(final INodeCell nodeCell,final List<INodeCell> list){
		for(final String uuid : mMapViewController.getNodeCellChildren(nodeCell)){
			// Each uuid adds whatever findNodeCell returns, with no filtering.
			list.add(mMapViewController.findNodeCell(uuid));
		}
		return list;
	}
	/**
	 * Pre-order walk. Example: A has children B and C, and B has child D, so getAllChildren(A)
	 * gives [B, D, C].
	 */
	private void recur(final INodeCell baseNodeCell,final List<INodeCell> list){
		final List<INodeCell> nodeCellList = this.getChildren(baseNodeCell);
		for(final INodeCell nodeCell : nodeCellList){
			list.add(nodeCell);
			recur(nodeCell,list);
		}
	}
	List<INodeCell> getAllChildren(final INodeCell baseNodeCell){
		
		final List<INodeCell> list = new ArrayList<INodeCell>();
		recur(baseNodeCell,list);
		
		return list;
	}	

	
}
