/*
 * Base for a group cell that keeps selection, dragging and dirty flags and its drawing paths. It
 * also hit-tests a device-space point against the group's on-screen rectangle. The group's virtual
 * position is mapped through the canvas matrix, and its size is multiplied by the canvas scale.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.painter.DrawingPath;

import java.util.List;

abstract class AbstractGroupCell implements IGroupCell {

	/**
	 * These are shared static scratch objects. The rectangle returned by virtualToDevice is
	 * overwritten by the next call from any cell, so callers must use it right away, and calls
	 * from several threads would share it.
	 */
	private static RectF RECT_V2D = new RectF();
	private static Matrix TMP_MATRIX = new Matrix();
	
	private boolean selected;
	@Override
	public final boolean isSelected() {
		return selected;
	}
	@Override
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	private boolean underDragging;
	@Override
	public final boolean isUnderDragging() {
		return underDragging;
	}
	@Override
	public void setUnderDragging(boolean dragging) {
		this.underDragging = dragging;
	}

	
	private boolean dirty;
	public final boolean isDirty() {
		return dirty;
	}
	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	private List<DrawingPath> drawingPathList;
	@Override
	public List<DrawingPath> getDrawingPathList() {
		return this.drawingPathList;
	}
	@Override
	public void setDrawingPathList(List<DrawingPath> list) {
		this.drawingPathList = list;
	}
	
	@Override
	public final boolean contains(ICanvasMatrix canvasMatrix, float x, float y) {
		// The result is only checked here, before any other call can overwrite the shared
		// rectangle.
		RectF rect = virtualToDevice(canvasMatrix, this);
		return rect.contains(x, y);
	}
	
	private static RectF virtualToDevice(
			final ICanvasMatrix canvasMatrix, 
			final IGroupCell groupCell) {
		final IGroupForCell groupForCell = groupCell.getGroup();
		
		float[] pointArray = new float[]{groupForCell.getX(), groupForCell.getY()};
        
		canvasMatrix.buildMatrixFromVirtualToDevice(TMP_MATRIX);
		TMP_MATRIX.mapPoints(pointArray);
        
		final float scale = canvasMatrix.getScale();
		
		final float displayWidth = groupForCell.getWidth() * scale;
		final float displayHeight = groupForCell.getHeight() * scale;
		
		// The group's x and y are the center, so the rectangle reaches half the scaled size on
		// each side. If the center maps to (100, 50), with width 40, height 20 and scale 2, the
		// result is 80×40 and the rectangle is (60, 30, 140, 70).
		final float left = pointArray[0] - displayWidth / 2;
		final float top = pointArray[1] - displayHeight / 2;

		RECT_V2D.set(left, top, left + displayWidth,
				top + displayHeight);
		return RECT_V2D;
	}
	
}
