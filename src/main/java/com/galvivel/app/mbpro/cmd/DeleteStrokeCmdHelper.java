/*
 * Marks strokes as removed or not removed through a task submitted to the board view's db service,
 * then tells the editor view controller which uuids were removed or recovered. The same list goes
 * to both, so the stored flag and the view update cover the same strokes. DeleteStrokeCmd and
 * DeleteGroupCmd both use this helper.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.List;

class DeleteStrokeCmdHelper {

    DeleteStrokeCmdHelper(IBaseBoardViewForCmd mMainView,
	    IBaseEditorViewControllerForCmd mEditorViewController) {
	this.mMainView = mMainView;
	this.mEditorViewController = mEditorViewController;
    }

    void removeStrokes(List<String> strokeUuidList) {
	MakeStrokeRemoveTrueOrFalseTask tmpTask = new MakeStrokeRemoveTrueOrFalseTask(
		this.mMainView.getMainData(), strokeUuidList,
		true);
	this.mMainView.getDbService().submit(tmpTask);

	this.mEditorViewController.strokeRemoved(strokeUuidList);
    }

    void recoverStrokes(List<String> strokeUuidList) {
	this.recoverStrokes(strokeUuidList, false);
    }

    /**
     * tmpIsTrue only reaches the controller; the submitted flag task is the same either way.
     */
    void recoverStrokes(List<String> strokeUuidList, boolean tmpIsTrue) {
	MakeStrokeRemoveTrueOrFalseTask tmpTask = new MakeStrokeRemoveTrueOrFalseTask(
		this.mMainView.getMainData(), strokeUuidList,
		false);
	this.mMainView.getDbService().submit(tmpTask);

	this.mEditorViewController.strokeRecovered(strokeUuidList, tmpIsTrue);
    }

    private final IBaseBoardViewForCmd mMainView;
    private final IBaseEditorViewControllerForCmd mEditorViewController;
}
