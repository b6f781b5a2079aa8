/*
 * Edit toolbar for map mode with five buttons: add centre node, remove node, collapse or expand,
 * undo and redo. The constructor hooks the map view controller's state changes, so selection
 * changes re-run updateToolbarState and redraw. updateToolbarState sets each button's enabled flag
 * from the current selection and the command service's undo and redo state. procTapEvent turns a
 * tap on an enabled button into a ToolbarActionEvent with a button type, passes it to every
 * ToolbarActionListener and plays the tap sound. The left and right layouts hold the same buttons
 * in mirrored order, with spacers between the groups.
 */
package com.galvivel.app.mbpro.toolbar;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.controller.IWindowBorderManager;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeListener;
import com.galvivel.app.mbpro.toolbar.buttons.AddCenterNodeToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.RedoToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.RemoveNodeToolButton;
import com.galvivel.app.mbpro.toolbar.buttons.UndoToolButton;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.button.IBaseButton;
import com.galvivel.app.mbpro.view.button.NodeCollapseIconToolButton;
import com.galvivel.app.mbpro.view.button.SpacerButton;
import com.galvivel.app.mbpro.view.button.ToolButton;

import java.util.ArrayList;
import java.util.List;

public class MapEditToolbarController
	extends AbstractEditToolbarController
{
	/**
	 * Reports the whole view, from the origin to its current width and height, read at each call
	 * so it follows resizes.
	 */
	private static IWindowBorderManager createWindowBorderManager(
			final BaseBoardView mainView 
	){
		return new IWindowBorderManager(){
			@Override
			public RectF getContentRectF(){
				RectF rv = new RectF();
				rv.set(0f, 0f, 
						mainView.getWidth(),
						mainView.getHeight()
				);
				return rv;
			}
		};
	}
	private final AddCenterNodeToolButton addCenterNodeToolButton;
	private final RemoveNodeToolButton removeNodeToolButton;
	private final NodeCollapseIconToolButton nodeCollapseIconToolButton;
	private final UndoToolButton undoToolButton;
	private final RedoToolButton redoToolButton;
	/**
	 * Holds only the five action buttons, without spacers, and is the list that procTapEvent
	 * hit-tests.
	 */
	private final List<ToolButton> toolButtonList;


	@Override
	protected final List<ToolButton> getToolButtonList(){
		return toolButtonList;
	}


	public MapEditToolbarController(BaseBoardView mainView){
		super(mainView, createWindowBorderManager(mainView));
		addCenterNodeToolButton = new AddCenterNodeToolButton(); 
		removeNodeToolButton = new RemoveNodeToolButton();
		nodeCollapseIconToolButton = new NodeCollapseIconToolButton();
		undoToolButton = new UndoToolButton();
		redoToolButton = new RedoToolButton();

		mainView.getMapViewController().addStateChangeListener(
			new MapViewControllerStateChangeListener(){
				@Override
				public final void stateChanged(MapViewControllerStateChangeEvent event){
					updateToolbarState();
					doDraw();
				}
		});
		// getToolButtonList returns this list, so it is filled before setupListeners, setupMenus
		// and showToolbar run.
		toolButtonList = new ArrayList<ToolButton>();
		toolButtonList.add(addCenterNodeToolButton);
		toolButtonList.add(removeNodeToolButton);
		toolButtonList.add(nodeCollapseIconToolButton);
		toolButtonList.add(undoToolButton);
		toolButtonList.add(redoToolButton);
		setupListeners();
		setupMenus();	
		showToolbar();
	}
	@Override
	protected final List<ToolButton> createToolButtonListOnTheLeft(){
		List<ToolButton> rv = new ArrayList<ToolButton>();
		rv.add(redoToolButton);
		rv.add(undoToolButton);
		rv.add(new SpacerButton());
		rv.add(nodeCollapseIconToolButton);
		rv.add(new SpacerButton());
		rv.add(removeNodeToolButton);
		rv.add(addCenterNodeToolButton);
		return rv;
	}
	@Override
	protected final List<ToolButton> createToolButtonListOnTheRight(){
		List<ToolButton> rv = new ArrayList<ToolButton>();
		rv.add(addCenterNodeToolButton);
		rv.add(removeNodeToolButton);
		rv.add(new SpacerButton());
		rv.add(nodeCollapseIconToolButton);
		rv.add(new SpacerButton());
		rv.add(undoToolButton);
		rv.add(redoToolButton);
		return rv;
	}
	@Override
	public final void updateToolbarState(){
		// While hidden, the button states stay as they are and no redraw happens.
		if(!isToolBarVisible()) 
			return;
		MapViewController mc = getMainView().getMapViewController();
		boolean isANCSelected = mc.isAnyNodeCellSelected();
		boolean isUndoable = getMainView().getCmdService().isUndoable();
		boolean isRedoable = getMainView().getCmdService().isRedoable();
		// Delete needs both map mode and a selected node.
		boolean enableDelete = getMainView().isMapMode() && isANCSelected;
		undoToolButton.setEnabled(isUndoable);
		redoToolButton.setEnabled(isRedoable);
		removeNodeToolButton.setEnabled(enableDelete);
		
		// Disabled by default; it is enabled only when the selected node has at least one child,
		// and it copies that node's collapsed flag so a tap asks for the opposite state.
		nodeCollapseIconToolButton.setEnabled(false);
		if(isANCSelected){
			INodeCell anc =  mc.getSelectedNodeCell();
			if(anc != null){
				if(anc.getChildCount() > 0){
					nodeCollapseIconToolButton.setCollapsed(anc.isCollapsed());
					nodeCollapseIconToolButton.setEnabled(true);
				}
			}
		}
		doDraw();
	}

	@Override
	protected final boolean procTapEvent(
		MotionEvent ev,
		boolean doubleTap 
	){
		if(!getMainView().isMapMode()){
			return false;
		}
		if(!isToolBarVisible())
			return false;
		RectF bounds = getBounds();
		// Any tap inside the toolbar is consumed and returns true, even when it lands on a spacer,
		// a disabled button or a gap; only taps outside return false.
		if(bounds.contains(ev.getX(), ev.getY())){
			for(IBaseButton button : toolButtonList){
				if(button instanceof SpacerButton){ continue; }
				if(!button.isEnabled()){ continue; }
				if(button.getBounds().contains(ev.getX(), ev.getY())){
					ToolbarActionEvent ee = new ToolbarActionEvent();
					ee.setButton(button);
					ee.setDoubleTap(doubleTap);
					// The event type is chosen by button identity; a collapsed node yields the
					// uncollapse action and an expanded node yields the collapse action.
					if(button == addCenterNodeToolButton){
						ee.setButtonType(ToolbarActionEvent.EDIT_ADD_CENTER_NODE);
					} else if(button == removeNodeToolButton){
						ee.setButtonType(ToolbarActionEvent.EDIT_REMOVE_NODE);
					} else if(button == nodeCollapseIconToolButton){
						NodeCollapseIconToolButton bb = (NodeCollapseIconToolButton)button;
						if(bb.isCollapsed()){
							ee.setButtonType(ToolbarActionEvent.EDIT_MAKE_NODE_UNCOLLAPSED_IN_MAP);	
						} else {
							ee.setButtonType(ToolbarActionEvent.EDIT_MAKE_NODE_COLLAPSED_IN_MAP);
						}
					} else if(button == undoToolButton){
						ee.setButtonType(ToolbarActionEvent.EDIT_UNDO_IN_MAP);
					} else if(button == redoToolButton){
						ee.setButtonType(ToolbarActionEvent.EDIT_REDO_IN_MAP);
					}
					for(ToolbarActionListener xx : getToolBarActionListenerList()){
						xx.actionPerformed(ee);
					}
					performTapSoundAction();
					// Only the first button containing the point fires.
					break;
				}
			}// for(IBaseButton button : toolButtonList)
			// The redraw happens whether or not a button was hit.
			doDraw();
			return true;
		} else {
			return false;
		}
	}
}
