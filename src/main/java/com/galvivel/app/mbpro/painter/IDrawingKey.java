package com.galvivel.app.mbpro.painter;

/**
 * Colour, width and priority shared by the strokes of one DrawingPath. toString gives the key text.
 */
public interface IDrawingKey extends Comparable<IDrawingKey> {
	int getColor();
	float getWidth();
	int getPriority();
}
