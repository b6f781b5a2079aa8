package com.galvivel.app.mbpro.view;

/**
 * Thrown when the cell of a node, such as a parent, is not on the map.
 */
public class NodeCellNotFoundException extends Exception {
}
