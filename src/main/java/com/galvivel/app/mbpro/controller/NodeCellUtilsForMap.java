/*
 * Collects the visible child node cells of a map node cell into a set supplied by the caller.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

import java.util.Set;

class NodeCellUtilsForMap{
    private final IMapViewController mMapViewController;
    NodeCellUtilsForMap(MapViewController vc){
        mMapViewController = vc;
    }
    final void addChildren(INodeCell nodeCell,Set<INodeCell> resultSet){
        for(String uuid : mMapViewController.getNodeCellChildren(nodeCell)){
            INodeCell child = mMapViewController.findNodeCell(uuid);
            // Children whose UUID has no cell, or whose cell is hidden, are skipped, and the set
            // ignores duplicates.
            if(child != null && child.isVisible()){
                resultSet.add(child);
            }
        }
    }
}
