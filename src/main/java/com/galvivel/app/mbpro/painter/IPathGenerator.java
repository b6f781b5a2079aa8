/*
 * Builds a list of DrawingPath objects on each call.
 */
package com.galvivel.app.mbpro.painter;

import java.util.List;

interface IPathGenerator {
	List<DrawingPath> createDrawingPathList();
}
