package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Copies a group into the editor's current node on the db service and waits for it. A temporary
 * group is copied as loose strokes (CopyStrokesTaskB); a stored group is copied with its strokes
 * and, one level after another, its nested groups (CopyStrokesTaskA).
 */
class CopyGroupClosure {
	private final IBaseBoardViewForCmd mMainView;
	private final IBaseEditorViewControllerForCmd mEditorViewController;
	private final SrcGroupObj mSrcGroupObj;

	CopyGroupClosure(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController, SrcGroupObj srcGroupObj) {
		this.mMainView = mainView;
		this.mEditorViewController = editorViewController;
		this.mSrcGroupObj = srcGroupObj;
	}

	/**
	 * @return null when the source group is gone or the copy fails
	 */
	final CopyGroupClosureResult call() {
		final String xxxUuid = mEditorViewController.getXxxUuid();
		try {
			return mMainView.getDbService().submit(new Callable<CopyGroupClosureResult>() {
				@Override
				public CopyGroupClosureResult call() {
					if (mSrcGroupObj.getGroupId().isTemporary()) {
						final List<Stroke> strokeList = new CopyStrokesTaskB(
								mEditorViewController, mMainView, mSrcGroupObj).call();
						return new CopyGroupClosureResult(
								new GroupId(null, toUuidList(strokeList), true), strokeList, null);
					}
					return copyGroup(mSrcGroupObj, xxxUuid);
				}
			}).get();
		} catch (final Exception e) {
			return null;
		}
	}

	/* runs on the db service */
	private CopyGroupClosureResult copyGroup(final SrcGroupObj srcGroupObj, final String xxxUuid) {
		final XMainData mainData = mMainView.getMainData();
		final Group srcGroup = Group.load(mainData, srcGroupObj.getGroupId().getGroupUuid());
		if (srcGroup == null) {
			return null;
		}
		final Group newGroup = srcGroup.createCopy();
		newGroup.updateUpdateTime();
		newGroup.setXxxUuid(xxxUuid);
		newGroup.setInGroup(srcGroupObj.isInGroup());
		newGroup.setParentGroupUuid(srcGroupObj.getDestParentGroupUuid());
		newGroup.setPriority(srcGroupObj.getPriority());
		newGroup.save(mainData);

		final List<Stroke> strokeList = new CopyStrokesTaskA(mMainView, srcGroupObj, newGroup).call();

		for (Group child : Group._loadGroupListInGroup(mainData, srcGroup)) {
			final SrcGroupObj childObj = new SrcGroupObj();
			childObj.setGroupId(new GroupId(child.getUuid()));
			childObj.setInGroup(true);
			childObj.setDestParentGroupUuid(newGroup.getUuid());
			childObj.setPriority(child.getPriority());
			copyGroup(childObj, xxxUuid);
		}
		return new CopyGroupClosureResult(
				new GroupId(newGroup.getUuid(), toUuidList(strokeList), false), strokeList, newGroup);
	}

	private static List<String> toUuidList(final List<Stroke> strokeList) {
		final List<String> ret = new ArrayList<String>();
		for (Stroke stroke : strokeList) {
			ret.add(stroke.getUuid());
		}
		return ret;
	}
}
