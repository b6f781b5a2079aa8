/*
 * Duplicates a group, or the strokes of a temporary group, as a new top-level item on the board,
 * and lets that paste be undone and redone. exec describes the source in a SrcGroupObj, runs
 * CopyGroupClosure and keeps the id of the copy in newGroupId. undo and redo then remove or
 * recover that copy. They use the stroke helper when the source was temporary and the group helper
 * otherwise. exec must run first; while newGroupId is null, undo and redo only mark the command
 * finished.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.List;

public class PasteGroupCmd extends BaseCmd {
	/**
	 * 生成された newGroupId
	 */
	private IGroupId newGroupId;
	private final IBaseEditorViewControllerForCmd editorViewController;
	/**
	 * コピー元が入った mGroupId
	 */
	private final IGroupId mGroupId;
	private final DeleteStrokeCmdHelper mDeleteStrokeCmdHelper;
	private final DeleteGroupCmdHelper mDeleteGroupCmdHelper;

	public PasteGroupCmd(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController,
			IGroupCell cell) {
		// The cell is wrapped into an IGroupId so that both constructors share one path.
		this(mainView, editorViewController, GroupId.getInstance(cell));
	}

	public PasteGroupCmd(IBaseBoardViewForCmd mainView,
			IBaseEditorViewControllerForCmd editorViewController,
			IGroupId groupId) {
		super(mainView);

		this.editorViewController = editorViewController;
		this.mGroupId = groupId;

		mDeleteStrokeCmdHelper = new DeleteStrokeCmdHelper(getMainView(),
				editorViewController);
		mDeleteGroupCmdHelper = new DeleteGroupCmdHelper(getMainView(),
				editorViewController);

	}

	@Override
	public final void exec() {

		final SrcGroupObj obj = new SrcGroupObj();
		obj.setGroupId(mGroupId);
		// The copy is placed at top level, with no enclosing group and no parent group uuid, and
		// gets a priority that puts it above existing items.
		obj.setInGroup(false);
		obj.setDestParentGroupUuid(null);
		obj.setPriority(GroupCmdHelper.newPriorityAsArrangeItToTop(getMainView()));
		CopyGroupClosureResult result = new CopyGroupClosure(getMainView(),
				editorViewController, obj).call();

		if (result != null) {
			newGroupId = result.getGroupId();
			// A temporary source gives the controller the copied strokes, while a stored source
			// gives it the new Group, and only when one came back.
			if (mGroupId.isTemporary()) {
				editorViewController.pastedTmpGroupCellWhenExec(result.getStrokeList());
			} else {
				final Group group = result.getGroup();
				if (group != null) {
					// GroupCell が生成されているので、onCreated を通知
					editorViewController.pastedGroupCreated(group);					
				}
			}
		}

		setFinished(true);
	}

	@Override
	public final void redo() {
		if (newGroupId == null) {
			setFinished(true);
			return;
		}

		// The branch follows whether the source was temporary: only the copied strokes' uuids are
		// restored, and the controller is told about them; otherwise the whole copied group is
		// recovered.
		if (mGroupId.isTemporary()) {
			final List<String> uuidList = newGroupId.getStrokeUuidList();
			mDeleteStrokeCmdHelper.recoverStrokes(uuidList);
			editorViewController.pastedTmpGroupCellWhenRedo(uuidList);
		} else {
			mDeleteGroupCmdHelper.recoverGroup(newGroupId);
		}
		setFinished(true);
	}

	@Override
	public final void undo() {
		if (newGroupId == null) {
			setFinished(true);
			return;
		}

		// Undo mirrors redo: for a temporary source the copied strokes are removed by uuid,
		// otherwise the copied group as a whole.
		if (mGroupId.isTemporary()) {
			final List<String> uuidList = newGroupId.getStrokeUuidList();
			mDeleteStrokeCmdHelper.removeStrokes(uuidList);
			editorViewController.pastedTmpGroupCellWhenUndo(uuidList);
		} else {
			mDeleteGroupCmdHelper.removeGroup(newGroupId);
		}
		setFinished(true);
	}

}
