/*
 * Copies the strokes of a temporary selection group into loose strokes on the current Xxx and
 * returns the saved copies. A non-temporary id yields an empty list, and so does a temporary id
 * whose uuids load no strokes. The combined bounding box of the strokes decides the shift. When
 * the source is on the current Xxx and is the editor's current temporary group, the copies move
 * right and down by 110% of the box size so they sit beside the original. In every other case the
 * center of the box is moved to the origin.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.PointUtilsForStrokeList2;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class CopyStrokesTaskB implements Callable<List<Stroke>> {

    CopyStrokesTaskB(IBaseEditorViewControllerForCmd editorViewController,
	    IBaseBoardViewForCmd mainView, SrcGroupObj srcGroupObj) {
	this.editorViewController = editorViewController;
	this.mMainView = mainView;
	this.srcGroupObj = srcGroupObj;
    }

    /**
     * Uuids that load no stroke are dropped, so the result can be shorter than the input list.
     */
    private List<Stroke> toStrokeList(List<String> strokeUuidList) {
	List<Stroke> retVal = new ArrayList<Stroke>();

	XMainData mainData = this.mMainView.getMainData();

	for (String strokeUuid : strokeUuidList) {
	    Stroke stroke = Stroke.load(mainData, strokeUuid);
	    if (null != stroke) {
		retVal.add(stroke);
	    }
	}
	return retVal;
    }

    @Override
    public final List<Stroke> call() {
	if (!this.srcGroupObj.getGroupId().isTemporary()) {
	    return new ArrayList<Stroke>();
	}

	List<Stroke> strokeList = this.toStrokeList(this.srcGroupObj.getGroupId()
		.getStrokeUuidList());

	// Guards the bounds calls and the get(0) below, which need at least one stroke.
	if (strokeList.size() < 1) {
	    return new ArrayList<Stroke>();
	}

	float srcRect_left = PointUtilsForStrokeList2.getLeft(strokeList);
	float srcRect_top = PointUtilsForStrokeList2.getTop(strokeList);
	float srcRect_right = PointUtilsForStrokeList2.getRight(strokeList);
	float srcRect_bottom = PointUtilsForStrokeList2.getBottom(strokeList);

	String currentXxxUuid = this.editorViewController.getXxxUuid();
	String firstXxxUuid = strokeList.get(0).getXxxUuid();

	float srcWidth = srcRect_right - srcRect_left;
	// Example: a box 100 wide and 40 tall gives shifts of 110 and 44, which leaves a 10% gap past
	// the original.
	float allMovedX = srcWidth * 1.1f;

	float srcHeight = srcRect_bottom - srcRect_top;
	float allMovedY = srcHeight * 1.1f;

	// Only the first stroke's Xxx uuid is checked against the editor's current one.
	boolean sameXxx = firstXxxUuid.equals(currentXxxUuid);

	IGroupCell tmpGroupCell = this.editorViewController.getTmpGroupCell();
	boolean hasTmpGroup = null == tmpGroupCell ? false : true;
	boolean sameTmp = hasTmpGroup
		&& tmpGroupCell.getGroup().getUuid()
			.equals(this.srcGroupObj.getGroupId().getGroupUuid());

	boolean needAdjust = sameXxx && sameTmp;

	// otherwise center the copied strokes around the origin
	if (!needAdjust) {
	    // Example: a box from x 50 to 150 gives -50 - 100/2 = -100, so its center at 100 lands on
	    // 0.
	    allMovedX = -srcRect_left - (srcWidth / 2);
	    allMovedY = -srcRect_top - (srcHeight / 2);
	}

	List<Stroke> tmpStrokeList = new ArrayList<Stroke>();

	XMainData mainData = this.mMainView.getMainData();

	for (Stroke srcStroke : strokeList) {
	    Stroke newStroke = Stroke.createCopy(srcStroke, allMovedX, allMovedY);
	    newStroke.setXxxUuid(currentXxxUuid);
	    // The copies leave the group: they have no parent group, are not marked in-group, and are
	    // placed on the current Xxx rather than the source one.
	    newStroke.setParentGroupUuid(null);
	    newStroke.setInGroup(false);

	    // save
	    newStroke.save(mainData);

	    tmpStrokeList.add(newStroke);
	}

	return tmpStrokeList;
    }

    private final IBaseBoardViewForCmd mMainView;
    private final SrcGroupObj srcGroupObj;
    private final IBaseEditorViewControllerForCmd editorViewController;

}
