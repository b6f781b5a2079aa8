package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;

/**
 * Something drawn on the board, with bounds in virtual coordinates.
 */
public interface ICell {
	RectF getBounds();
	RectF getBounds(ObjectTranslation ot);
}
