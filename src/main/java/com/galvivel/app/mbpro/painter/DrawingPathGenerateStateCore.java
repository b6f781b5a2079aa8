package com.galvivel.app.mbpro.painter;

import java.util.List;

/**
 * Result of building a node's drawing: the cached JSON when hasDrawingCache is true, otherwise the
 * drawing path list.
 */
public interface DrawingPathGenerateStateCore {
	boolean hasDrawingCache();
	String getJson();
	List<DrawingPath> getDrawingPathList();
}
