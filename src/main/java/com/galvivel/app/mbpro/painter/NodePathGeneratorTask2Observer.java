package com.galvivel.app.mbpro.painter;

/**
 * Told by NodePathGeneratorTask2, on the thread that runs it, when the drawing of a node is built.
 */
public interface NodePathGeneratorTask2Observer {
	void callback(DrawingPathGenerateState state);
}
