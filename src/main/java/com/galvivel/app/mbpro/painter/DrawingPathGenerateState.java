package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.view.INodeCell;

/**
 * A {@link DrawingPathGenerateStateCore} for the node cell it was built for.
 */
public interface DrawingPathGenerateState extends DrawingPathGenerateStateCore {
	INodeCell getNodeCell();
}
