package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A button drawn by a toolbar. x and y are its center.
 */
public interface IBaseButton {
	boolean isEnabled();
	void setX(float x);
	void setY(float y);
	void setWidth(float width);
	void setHeight(float height);
	RectF getBounds();
	void onMyDraw(Canvas canvas);
}
