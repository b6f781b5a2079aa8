/*
 * Contract for a group on the node editor. It covers the stored group and its stroke uuids,
 * position and bounds (plain or under an ObjectTranslation), hit testing, selection and drag
 * flags, and a replaceable list of drawing paths.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.painter.DrawingPath;

import java.util.List;

/**
 * A group on the node editor, either stored (GroupCell) or temporary (TmpGroupCell).
 */
public interface IGroupCell {
	IGroupForCell getGroup();
	List<String> getStrokeUuidList();
	boolean isTemporary();

	float getX();
	float getX(ObjectTranslation ot);
	float getY();
	float getY(ObjectTranslation ot);
	RectF getBounds();
	RectF getBounds(ObjectTranslation ot);

	/**
	 * x and y are device coordinates.
	 */
	boolean contains(ICanvasMatrix canvasMatrix, float x, float y);

	/**
	 * Selection and dragging are separate flags, each with its own setter.
	 */
	boolean isSelected();
	void setSelected(boolean selected);
	boolean isUnderDragging();
	void setUnderDragging(boolean dragging);

	/**
	 * The path list is set from outside through setDrawingPathList and read back through
	 * getDrawingPathList.
	 */
	List<DrawingPath> getDrawingPathList();
	void setDrawingPathList(List<DrawingPath> list);
}
