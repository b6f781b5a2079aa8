package com.galvivel.app.mbpro.view;

/**
 * Thrown when a page has no center node.
 */
public class AnyCenterNodesNotFoundException extends Exception {
}
