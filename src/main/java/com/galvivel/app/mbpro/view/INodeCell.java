/*
 * Declares what a board node cell exposes to the view and to branch-path generation. It covers
 * collapse, visibility and type queries, bounds with and without an ObjectTranslation, and bounds
 * for the left and right plus handles. It also covers tree navigation through the parent, the
 * direct children, all descendants and the ancestors. Callers can set flags for selection, branch
 * selection, resizing and node switching, and can attach a DrawingPath list.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.INodeCellForBranchPathGen;

import java.util.List;

public interface INodeCell extends ICell,INodeCellForBranchPathGen{
	
	/**
	 * '---------------------------------------
	 * '        isCollapsed
	 * '---------------------------------------
	 * @return isCollapsed
	 */
	boolean isCollapsed();

	/**
	 * '---------------------------------------
	 * '        getBounds
	 * '---------------------------------------
	 * @return bounds
	 */
	RectF getBounds(final ObjectTranslation ot, NodeHandleSize nodeHandleSize);
	/**
	 * These positions take the same ObjectTranslation offset as the bounds overload above.
	 */
	float getX(final ObjectTranslation ot);
	float getY(final ObjectTranslation ot);
	boolean containsNodeSwHandle(final float lx, final float ly);
	RectF getLeftPlusBounds();
	RectF getRightPlusBounds();
	RectF getLeftPlusBounds(final ObjectTranslation ot);
	RectF getRightPlusBounds(final ObjectTranslation ot);
	/**
	 * This method is declared to throw NodeCellNotFoundException, so callers must handle the case
	 * where no parent cell is found.
	 */
	INodeCell getParentNodeCell() throws NodeCellNotFoundException;
	boolean isBranchSelected();
	void setBranchSelected(boolean isBranchSelected);
	void clearCache();
	List<INodeCell> getChildren();

	/**
	 * '---------------------------------------
	 * '        getAllChildren
	 * '---------------------------------------
	 */
	List<INodeCell> getAllChildren();
	/**
	 * The direct-children count pairs with getChildren, and getAllChildrenCount pairs with
	 * getAllChildren.
	 */
	int getChildCount();
	/**
	 * '---------------------------------------
	 * '        getAllChildrenCount
	 * '---------------------------------------
	 */
	int getAllChildrenCount();
	List<INodeCell> getAncestors();
	/**
	 * Kyori is held as an initial value and a current value, and each has its own setter.
	 */
	double getInitialKyori();
	void setInitialKyori(double d);
	double getCurrentKyori();
	void setCurrentKyori(double kyori);
	Node getNode();
	
	boolean isTmpNodeSwSelected();
	void setTmpNodeSwSelected(boolean b);
	void setDrawingPathList(List<DrawingPath> drawingPathList);
	List<DrawingPath> getDrawingPathList();
	boolean isSelected();
	void setSelected(boolean b);
	boolean isVisible();
	boolean isTypeCenter();
	boolean isUnderCenterNodeResizing();
	void setUnderCenterNodeResizing(boolean b);
	boolean isTypeLeft();
	boolean isTypeRight();
	boolean isTypeMainCenter();
	boolean isTypeDefaultCenter();
	boolean isUnderNodeSwitching();
	public void setUnderNodeSwitching(boolean underNodeSwitching);
}
