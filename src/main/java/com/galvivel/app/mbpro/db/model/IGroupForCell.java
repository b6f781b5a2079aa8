package com.galvivel.app.mbpro.db.model;

import android.graphics.RectF;

/**
 * What a group cell needs of its group: x and y are the centre of the bounds.
 */
public interface IGroupForCell {
	String getUuid();
	boolean isInGroup();
	int getPriority();
	float getX();
	float getY();
	float getWidth();
	float getHeight();
	void set(float x, float y);
	RectF getBounds();
}
