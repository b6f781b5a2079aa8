/*
 * Applies and reverses a group deletion in two places. A task submitted to the board view's db
 * service sets the group's removed flag in the main data to true or false. The editor view
 * controller is then told directly, and nothing waits on the submitted task first. Both methods
 * wrap the single group uuid in a one-element list, because the flag task takes a list.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.ArrayList;
import java.util.List;

class DeleteGroupCmdHelper {

    DeleteGroupCmdHelper(IBaseBoardViewForCmd mMainView,
	    IBaseEditorViewControllerForCmd mEditorViewController) {
	this.mMainView = mMainView;
	this.mEditorViewController = mEditorViewController;
    }

    /** remove a group */
    void removeGroup(IGroupId groupId) {

	List<String> grouUuidList = new ArrayList<String>();
	grouUuidList.add(groupId.getGroupUuid());

	MakeGroupRemoveTrueOrFalseTask makeRemoveTrueTask = new MakeGroupRemoveTrueOrFalseTask(
		this.mMainView.getMainData(), grouUuidList,
		true);
	this.mMainView.getDbService().submit(makeRemoveTrueTask);

	List<String> aroundGroupUuidList = new ArrayList<String>();
	List<String> aroundStrokeUuidList = new ArrayList<String>();
	// New empty lists are passed on every call and are not read again in this method.
	this.mEditorViewController.groupRemoved(groupId.getGroupUuid(),
		aroundGroupUuidList, aroundStrokeUuidList);
    }

    /** recover a group */
    void recoverGroup(IGroupId groupId) {

	List<String> grouUuidList = new ArrayList<String>();
	grouUuidList.add(groupId.getGroupUuid());

	MakeGroupRemoveTrueOrFalseTask makeRemoveFalseTask = new MakeGroupRemoveTrueOrFalseTask(
		this.mMainView.getMainData(), grouUuidList,
		false);
	this.mMainView.getDbService().submit(makeRemoveFalseTask);

	this.mEditorViewController.groupRecovered(groupId.getGroupUuid());
    }

    private final IBaseBoardViewForCmd mMainView;
    private final IBaseEditorViewControllerForCmd mEditorViewController;
}
