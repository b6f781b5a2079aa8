package com.galvivel.app.mbpro.view;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Draws a provisional branch of TmpConnectionObject up to its end point.
 */
interface ITmpConnectionObjectClosure {
	void setEndPoint(PointF endPoint);
	void call(Canvas canvas);
}
