package com.galvivel.app.mbpro.controller;

import android.graphics.RectF;

public interface IWindowBorderManager {
	/**
	 * The area inside the window border, in device coordinates.
	 */
	RectF getContentRectF();
}
