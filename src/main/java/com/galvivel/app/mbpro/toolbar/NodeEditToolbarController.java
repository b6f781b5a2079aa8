/*
 * Runs the toolbar shown in node-editor mode. It owns seven tool buttons, lays them out for
 * classic or non-classic editor mode, keeps their enabled state and the group-paste preview in
 * step with the selected group, and turns taps into ToolbarActionEvents for the registered
 * listeners. Two listeners tie it to the editors: an editor-mode change drops the cached draw list
 * and lays the toolbar out again, and a group-selection change re-runs updateToolbarState. All
 * buttons are built before the lists that hold them, and the base-class setup calls run last.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.Path;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.cmd.GroupId;
import com.galvivel.app.mbpro.cmd.IGroupId;
import com.galvivel.app.mbpro.controller.IEditorViewController;
import com.galvivel.app.mbpro.controller.IWindowBorderManager;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerActionListener;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.event.NodeEditorViewControllerStateChangeListener;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.GroupPathGenerator;
import com.galvivel.app.mbpro.toolbar.buttons.RedoToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.UndoToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.UngroupToolButton;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.button.IBaseButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;
import com.galvivel.app.mbpro.view.button.ToolButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NodeEditToolbarController extends AbstractEditToolbarController {
	private final IEditorViewController mEditorViewController;
	private final List<ToolButton> mToolButtonList;
	private final StrokePathGeneneratorOption mOption;
	private final GroupPasteToolButton groupPasteToolButton;
	private final ArrangeTopToolButton arrangeTopToolButton;
	private final ArrangeBottomToolButton arrangeBottomToolButton;
	private final RemoveGroupToolButton removeGroupToolButton;
	private final UndoToolButton undoToolButton;
	private final RedoToolButton redoToolButton;
	private final UngroupToolButton ungroupToolButton;
	/**
	 * Buttons shown only in classic mode; each of them also appears once in mToolButtonList.
	 */
	private final List<ToolButton> mClassicEditorModeButtonList;
	/**
	 * Lazily built cache read by getToolButtonListWhenDraw; null means it must be rebuilt.
	 */
	private List<ToolButton> toolButtonListWhenDraw;

	private final boolean isClassicEditorMode() {
		return mEditorViewController.isClassicEditorMode();
	}

	@Override
	protected final List<ToolButton> getToolButtonList() {
		return mToolButtonList;
	}

	@Override
	protected final List<ToolButton> getToolButtonListWhenDraw() {
		// The list is built once and cached. The constructor's mode listener resets it to null on
		// an editor mode change so that it is rebuilt for the new mode. Outside classic mode, the
		// classic-only buttons (arrange top, arrange bottom, ungroup) are left out.
		if (toolButtonListWhenDraw == null) {
			toolButtonListWhenDraw = new ArrayList<ToolButton>(
					getToolButtonList());

			if (!isClassicEditorMode()) {
				toolButtonListWhenDraw = new ArrayList<ToolButton>(
						getToolButtonList());
				// List.remove(Object) drops a single occurrence, which is enough because each
				// classic button was added only once.
				for (ToolButton b : mClassicEditorModeButtonList) {
					toolButtonListWhenDraw.remove(b);
				}
			}
		}
		return toolButtonListWhenDraw;
	}

	public NodeEditToolbarController(IEditorViewController editorViewController,
			final BaseBoardView aView, final ICanvasMatrix aCanvasMatrix,
			IWindowBorderManager windowBorderManager) {
		super(aView, windowBorderManager);

		mEditorViewController = editorViewController;
		mEditorViewController
				.addActionListener(new NodeEditorViewControllerActionListener() {
					@Override
					public void actionPerformed(
							NodeEditorViewControllerActionEvent aEvent) {
						if (aEvent.getType() == NodeEditorViewControllerActionEvent.TYPE_EDITOR_MODE_CHANGE_ACTION) {
							// Cleared before doLayout so the next getToolButtonListWhenDraw call
							// rebuilds the list for the new mode.
							toolButtonListWhenDraw = null;
							doLayout();
						}
					}
				});

		mOption = StrokePathGeneneratorOption.getSmoothInstance(aCanvasMatrix);

		groupPasteToolButton = new GroupPasteToolButton();
		arrangeTopToolButton = new ArrangeTopToolButton();
		arrangeBottomToolButton = new ArrangeBottomToolButton();
		removeGroupToolButton = new RemoveGroupToolButton();
		undoToolButton = new UndoToolButton();
		redoToolButton = new RedoToolButton();
		ungroupToolButton = new UngroupToolButton();

		aView.getNodeEditorViewController().addStateChangeListener(
				new NodeEditorViewControllerStateChangeListener() {
					@Override
					public final void stateChanged(
							NodeEditorViewControllerStateChangeEvent e) {
						if (e.getType() == NodeEditorViewControllerStateChangeEvent.TYPE_GROUP_SELECTION_CHANGE) {
							// The extra doDraw still redraws when updateToolbarState returns early
							// because the toolbar is hidden.
							updateToolbarState();

							doDraw();
						}
					}
				});
		// The insertion order is the hit-test order in procTapEvent, where the first enabled
		// button under the tap wins.
		mToolButtonList = new ArrayList<ToolButton>();
		mToolButtonList.add(groupPasteToolButton);
		mToolButtonList.add(arrangeTopToolButton);
		mToolButtonList.add(arrangeBottomToolButton);

		mToolButtonList.add(ungroupToolButton);
		mToolButtonList.add(removeGroupToolButton);

		mToolButtonList.add(undoToolButton);
		mToolButtonList.add(redoToolButton);

		mClassicEditorModeButtonList = new ArrayList<ToolButton>();
		mClassicEditorModeButtonList.add(arrangeTopToolButton);
		mClassicEditorModeButtonList.add(arrangeBottomToolButton);
		mClassicEditorModeButtonList.add(ungroupToolButton);

		// Called only after every button and both lists exist.
		setupListeners();
		setupMenus();
		showToolbar();
	}

	/**
	 * A new, disabled spacer is made for each use, so the same spacer instance is never placed
	 * twice in one list.
	 */
	private final static SpacerButton createSpacerButton() {
		SpacerButton r = new SpacerButton();
		r.setEnabled(false);
		return r;
	}

	@Override
	protected final List<ToolButton> createToolButtonListOnTheLeft() {
		// Built in one order and then reversed. In non-classic mode the result is remove group,
		// spacer, undo, redo, spacer, group paste reversed, which gives group paste, spacer, redo,
		// undo, spacer, remove group.
		List<ToolButton> r = new ArrayList<ToolButton>();

		if (isClassicEditorMode()) {
			r.add(arrangeTopToolButton);
			r.add(arrangeBottomToolButton);
			r.add(createSpacerButton());

			r.add(removeGroupToolButton);

			r.add(ungroupToolButton);
			r.add(createSpacerButton());

			r.add(undoToolButton);
			r.add(redoToolButton);
			r.add(createSpacerButton());

			r.add(groupPasteToolButton);
		} else {
			r.add(removeGroupToolButton);
			r.add(createSpacerButton());

			r.add(undoToolButton);
			r.add(redoToolButton);

			r.add(createSpacerButton());
			r.add(groupPasteToolButton);
		}

		Collections.reverse(r);

		return r;
	}

	@Override
	protected final List<ToolButton> createToolButtonListOnTheRight() {
		// After the reversal, the classic list reads group paste, spacer, arrange top, arrange
		// bottom, spacer, remove group, ungroup, spacer, undo, redo.
		List<ToolButton> r = new ArrayList<ToolButton>();

		if (isClassicEditorMode()) {
			r.add(redoToolButton);
			r.add(undoToolButton);
			r.add(createSpacerButton());

			r.add(ungroupToolButton);

			r.add(removeGroupToolButton);
			r.add(createSpacerButton());

			r.add(arrangeBottomToolButton);
			r.add(arrangeTopToolButton);
			r.add(createSpacerButton());

			r.add(groupPasteToolButton);
		} else {
			r.add(redoToolButton);
			r.add(undoToolButton);
			r.add(createSpacerButton());

			r.add(removeGroupToolButton);
			r.add(createSpacerButton());

			r.add(groupPasteToolButton);
		}

		Collections.reverse(r);

		return r;
	}

	@Override
	public final void updateToolbarState() {
		// Nothing is refreshed while the toolbar is hidden, so showing it again needs another call
		// to bring the states up to date.
		if (!isToolBarVisible()) {
			return;
		}

		BaseBoardView b = getMainView();
		boolean canUndo = b.getCmdService().isUndoable();
		boolean canRedo = b.getCmdService().isRedoable();
		undoToolButton.setEnabled(canUndo);
		redoToolButton.setEnabled(canRedo);

		final NodeEditorViewController c = b.getNodeEditorViewController();
		// group
		final IGroupCell groupCell = c.getSelectedGroupCell();
		// Remove and ungroup need a selected group; with no selection both are disabled.
		boolean enabled = groupCell != null;
		removeGroupToolButton.setEnabled(enabled);
		ungroupToolButton.setEnabled(enabled);

		final IGroupId selectedGroupId = c.getGroupCopyPasteManager()
				.getGroupId();

		// Create new group to paste
		if (groupCell != null
				&& (selectedGroupId == null || selectedGroupId.getGroupUuid() != groupCell
						.getGroup().getUuid())) {
			// A new paste id is built only when a group is selected and the manager holds no id,
			// or holds one whose group UUID compares != to the selected group's UUID.
			IGroupId groupId = GroupId.getInstance(groupCell);

			c.getGroupCopyPasteManager().setGroupId(groupId);

			// For a temporary group, the preview paths come from the live stroke cells. Each UUID
			// in the id must be present in getStrokeCellMap().
			if (groupId.isTemporary()) {
				StrokePathGenenerator spg = new StrokePathGenenerator(mOption);
				List<Path> list = new ArrayList<Path>();
				for (String s : groupId.getStrokeUuidList()) {
					// make Path from Stroke here
					IStrokeCell strokeCell = c.getStrokeCellMap()
							.get(s);
					Path path = strokeCell.getPath(spg);
					// Each stroke path is copied with the Path copy constructor, so later changes
					// to the preview list do not touch the cell's own Path object.
					list.add(new Path(path));
				}
				groupPasteToolButton.setGroupAndPathList(groupCell.getGroup(),
						list);
			} else {
				// For a stored group, the paths are generated from the view's data source instead
				// of from the stroke cells.
				List<DrawingPath> lst = new GroupPathGenerator(
						b.getDataSource(), groupCell.getGroup(), mOption)
						.createDrawingPathList();

				List<Path> list = new ArrayList<Path>();
				for (DrawingPath dp : lst) {
					list.add(dp.getPath());
				}

				groupPasteToolButton.setGroupAndPathList(groupCell.getGroup(),
						list);
			}

		} else if (!c.getGroupCopyPasteManager().isEnabled()) {
			groupPasteToolButton.clearGroupAndPathList();
		}

		// Arranging needs a selected group and at least two groups. For example, with one group in
		// getGroupCellMap() both arrange buttons stay disabled.
		boolean flag1 = b.getNodeEditorViewController().getGroupCellMap()
				.size() > 1;
		// position
		if (enabled && flag1) {
			arrangeTopToolButton.setEnabled(true);
			arrangeBottomToolButton.setEnabled(true);

		} else {
			arrangeTopToolButton.setEnabled(false);
			arrangeBottomToolButton.setEnabled(false);

		}

		doDraw();
	}

	@Override
	protected final boolean procTapEvent(MotionEvent motionEvent,
			boolean aIsDoubleTap) {
		// Returning false leaves the event to other handlers: outside node-editor mode, while
		// hidden, or when the tap falls outside the toolbar bounds.
		if (!getMainView().isNodeEditorMode()) {
			return false;
		}

		if (!isToolBarVisible()) {
			return false;
		}

		if (!getBounds().contains(motionEvent.getX(), motionEvent.getY())) {
			return false;
		}

		// Only buttons in the draw list are hit-tested, so outside classic mode the arrange and
		// ungroup buttons cannot fire even when they are enabled.
		for (IBaseButton b : getToolButtonListWhenDraw()) {
			if (b.isEnabled()
					&& b.getBounds().contains(motionEvent.getX(),
							motionEvent.getY())) {
				ToolbarActionEvent e = new ToolbarActionEvent();
				e.setButton(b);
				e.setDoubleTap(aIsDoubleTap);

				// The button type is chosen by identity against the owned button fields. A button
				// that matches none of them is sent without a type.
				if (b == groupPasteToolButton) {
					e.setButtonType(ToolbarActionEvent.EDIT_GROUP_PASTE_IN_NODE_EDITOR);
				} else if (b == removeGroupToolButton) {
					e.setButtonType(ToolbarActionEvent.EDIT_REMOVE_GROUP_IN_NODE_EDITOR);
				} else if (b == ungroupToolButton) {
					e.setButtonType(ToolbarActionEvent.EDIT_UNGROUP_IN_NODE_EDITOR);
				} else if (b == arrangeTopToolButton) {
					e.setButtonType(ToolbarActionEvent.EDIT_ARRANGE_GROUP_TO_TOP_IN_NODE_EDITOR);
				} else if (b == arrangeBottomToolButton) {
					e.setButtonType(ToolbarActionEvent.EDIT_ARRANGE_GROUP_TO_BOTTOM_IN_NODE_EDITOR);
				} else if (b == undoToolButton) {
					e.setButtonType(ToolbarActionEvent.EDIT_UNDO_IN_NODE_EDITOR);
				} else if (b == redoToolButton) {
					e.setButtonType(ToolbarActionEvent.EDIT_REDO_IN_NODE_EDITOR);
				}

				for (ToolbarActionListener l : getToolBarActionListenerList()) {
					l.actionPerformed(e);
				}
				// The sound plays and the loop stops after the first button that fires, so at most
				// one event is sent per tap.
				performTapSoundAction();
				break;
			}
		}
		doDraw();

		// A tap inside the bounds is consumed even when it hits no enabled button.
		return true;
	}
}
