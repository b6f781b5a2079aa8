/*
 * Drags a group cell across the board; the cell must be set with setGroupCell before doStart hands
 * it, with the touch, to GroupDragService. Each doMove places the group at its drag-start location
 * plus the pointer offset divided by the canvas scale, so the group follows the finger live.
 * doFinish turns the total offset into a MoveGroupCmd or MoveTmpGroupCmd and treats a release near
 * the start as a tap that selects the group. It then ends the action and clears the cell.
 * Subclasses supply the selection hooks used on finish.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.cmd.CmdNotSupportException;
import com.galvivel.app.mbpro.cmd.ICmd;
import com.galvivel.app.mbpro.cmd.MoveGroupCmd;
import com.galvivel.app.mbpro.cmd.MoveTmpGroupCmd;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.service.GroupDragService;
import com.galvivel.app.mbpro.service.IService;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;

abstract class DragGroupSubController extends BaseSubController {

	/**
	 * ドラッグ対象となるグループセル
	 */
	private IGroupCell groupCell;

	/**
	 * クラシックエディタモードを返す
	 * 
	 * @return
	 */
	private boolean isClassicEditorMode() {
		return getEditorViewController().isClassicEditorMode();
	}

	public IGroupCell getGroupCell() {
		return groupCell;
	}

	/**
	 * Must be set before doStart; doFinish resets it to null.
	 */
	public void setGroupCell(IGroupCell groupCell) {
		this.groupCell = groupCell;
	}

	private final GroupDragService mGroupDragService;

	/**
	 * Serviceを返す
	 * 
	 * @return
	 */
	final GroupDragService getGroupDragService() {
		return mGroupDragService;
	}

	DragGroupSubController(
			final BaseEditorViewController controller
			) {
		super(controller);
		mGroupDragService = new GroupDragService(controller);
	}

	@Override
	public IService getService() {
		return mGroupDragService;
	}

	@Override
	public final void doStart(final MotionEvent e
			,final int pointerIndex) {
		synchronized(getGroupDragService()){
			// A second doStart during a drag is ignored, so the first pointer keeps control.
			if(getGroupDragService().isActionStarted()){
				return;
			}
			getGroupDragService().startAction(e,pointerIndex
					,groupCell);
		}
	}

	@Override
	public final boolean doMove(final MotionEvent e) {
		synchronized (getGroupDragService()) {
			if (!getGroupDragService().isActionStarted())
				return false;
			final int idx 
			= e.findPointerIndex(getGroupDragService().getPointerId());
			if(idx >= 0){
				final float toX = e.getX(idx);
				final float toY = e.getY(idx);
				final PointF pt = getGroupDragService().getStartPt();
				// Offsets are in device pixels; dividing by scale converts them to virtual units.
				// For example, a 40 px move at scale 2 shifts the group by 20.
				final float offsetX = toX - pt.x; 
				final float offsetY = toY - pt.y; 
				final float scale = getCanvasMatrix().getScale();
				
				IGroupForCell group =
					getGroupDragService().getTargetGroupCell().getGroup();
				
				PointF xy0 =
					getGroupDragService().getGroupCellLocationWhenDragStart();
				// The position is recomputed from the drag-start location on every move rather
				// than added to the previous position.
				group.set(xy0.x+offsetX/scale, xy0.y+offsetY/scale);

				doDrawAsOptimized();
			}

			return true;
		}
	}

	@Override
	public final void doFinish(final MotionEvent e) {
		synchronized(getGroupDragService()){
			if(!getGroupDragService().isActionStarted())
				return;
			final int idx 
			= e.findPointerIndex(getGroupDragService().getPointerId());
			// If the tracked pointer is absent from this event, no command runs and finishAction
			// is not reached in this call.
			if(idx >= 0){
				final float toX = e.getX(idx);
				final float toY = e.getY(idx);
				final BaseBoardView mainView = getMainView();
				final float fromX, fromY;
				{
					final PointF pt = getGroupDragService().getStartPt();
					fromX = pt.x;
					fromY = pt.y;
				}
				{
					{
						// Exact equality is used here, so any nonzero movement, even one below the
						// tap threshold, produces a move command.
						final boolean b = fromX == toX && fromY == toY;
						if(!b){
							final float scale = getCanvasMatrix().getScale();
							{
								final float  x,y;
								x = (toX - fromX) / scale;
								y = (toY - fromY) / scale;
								{
									final IGroupCell targetGroupCell = getGroupDragService().getTargetGroupCell();
									ICmd cmd = null;
									try {
										// Classic mode always uses MoveGroupCmd; otherwise a
										// temporary group cell gets MoveTmpGroupCmd and any other
										// cell gets MoveGroupCmd.
										if(isClassicEditorMode()){
											cmd = new MoveGroupCmd(
													mainView
													,getEditorViewController()
													,targetGroupCell
													,x,y
													);
										}else{
											if(targetGroupCell.isTemporary()){
												cmd = new MoveTmpGroupCmd(
														mainView
														,getEditorViewController()
														,targetGroupCell
														,x,y
														);
											}else{
												cmd = new MoveGroupCmd(
														mainView
														,getEditorViewController()
														,targetGroupCell
														,x,y
														);												
											}
										}
									} catch (CmdNotSupportException e1) {
										// A cell the command rejects keeps the live position set
										// by doMove, and no command is executed.
										cmd = null;
									}
									if(cmd != null)
										mainView.cmdExec(cmd);
									// The dragging flag is cleared only after the command has
									// executed.
									targetGroupCell.setUnderDragging(false);
									{
										// cmd内では選択状態が維持されている
										if(!targetGroupCell.isSelected()){
											// A dragged cell that is not selected clears every
											// group selection afterwards.
											clearGroupCellSelection();
										}
									}
									doDrawAsOptimized();
								}

							}
						}
					}
					// This tap check runs after the move branch, so a small move can both issue a
					// move command and select the group. Both deltas are in device pixels.
					if(
							Math.abs(fromX - toX) < GroupDragService.IKICHI_GROUP_SELECT &&
							Math.abs(fromY - toY) < GroupDragService.IKICHI_GROUP_SELECT){
						final IGroupCell targetGroupCell = getGroupDragService().getTargetGroupCell();
						if(!targetGroupCell.isSelected()){
							clearGroupCellSelection();
							targetGroupCell.setSelected(true);
							// Outside classic mode, selecting a non-temporary group discards the
							// temporary group cell.
							if(!isClassicEditorMode() 
									&& !targetGroupCell.isTemporary()){
								clearTmpGroupCell();
							}
							// Fired only when the tap actually changed the selection.
							fireGroupSelectionStateChangeEvent();
						}

						doDrawAsOptimized();
					}
					getGroupDragService().finishAction();
				}
			}
		}
		// Runs even when no action was started, so setGroupCell must be called again before each
		// drag.
		setGroupCell(null);
	}
	
	// 抽象メソッド群
	protected abstract void clearGroupCellSelection();
	/**
	 * Called at most once per finish, and only when a tap newly selects the group.
	 */
	protected abstract void fireGroupSelectionStateChangeEvent();
	/**
	 * Called on a tap that selects a non-temporary group outside classic mode.
	 */
	protected abstract void clearTmpGroupCell();

}
