/*
 * Produces an undo or redo icon from an SVG path string that is parsed once in the constructor. On
 * each rebuild it hands the parsed path and the bounds to IconPathBuilder.createPath and returns
 * the result as the single path.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galvivel.app.mbpro.icon.IconPathBuilder;
import com.galvivel.app.mbpro.icon.SVGParser;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractUndoRedoIcon2 extends AbstractIcon {

    private final Path iconPath;

    AbstractUndoRedoIcon2(String path){

	final SVGParser svgParser = new SVGParser();
	iconPath = svgParser.parse(path);
    }

    @Override
    protected final List<Path> createPathList() {
	final RectF bounds = getBounds();
	if(bounds == null){
	    return new ArrayList<Path>();
	}
	// Bounds are truncated toward zero, so an edge at 10.7 becomes 10; padding is not applied,
	// only the bounds reach IconPathBuilder.
	final Rect rect = new Rect((int)bounds.left,
				   (int)bounds.top,
				   (int)bounds.right,
				   (int)bounds.bottom);
	return createPathList(IconPathBuilder.createPath(iconPath,
							 rect));
    }
}
