package com.galvivel.app.mbpro.pen;

import android.graphics.RectF;

/**
 * One palette cell of MyColorChooserView. (x, y) is its top-left corner.
 */
public class MyColorButton {
	private float x, y, width, height;
	private Integer color;
	private boolean selected;

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public RectF getRectF() {
		return new RectF(x, y, x + width, y + height);
	}

	/**
	 * The cell inset by 1, so that a 2-pixel selection border stays inside the cell.
	 */
	public RectF getBorderRectF() {
		return new RectF(x + 1, y + 1, x + width - 1, y + height - 1);
	}
}
