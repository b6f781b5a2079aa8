/*
 * Turns touch gestures on a mind-map board into node operations and paints the board. Node cells
 * live in a map keyed by node uuid, with a parent-to-children uuid cache that is built lazily and
 * dropped on every put or remove. Each gesture (center-node resize, node creation, node drag, node
 * swap) runs as start, move and finish steps, each holding its service's monitor: start does
 * nothing while the service already has an action started, move updates live state and redraws,
 * and finish may run a command through the main view before ending the action. onDrawContents
 * paints node cells, their paths, toolbars and any in-progress creation or swap line.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.cmd.AddNodeCmd;
import com.galvivel.app.mbpro.cmd.MoveNodeCmd;
import com.galvivel.app.mbpro.cmd.ResizeCenterNodeCmd;
import com.galvivel.app.mbpro.cmd.SwNodeCmd;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.event.MapViewControllerActionEventModifier;
import com.galvivel.app.mbpro.event.MapViewControllerStateChangeEvent;
import com.galvivel.app.mbpro.painter.DummyNodeCell;
import com.galvivel.app.mbpro.painter.NodeCellPainterForMap;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.service.CenterNodeResizeService;
import com.galvivel.app.mbpro.service.NodeCreateService;
import com.galvivel.app.mbpro.service.NodeDragService;
import com.galvivel.app.mbpro.service.NodeSwService;
import com.galvivel.app.mbpro.utils.NodeSwBranchUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;
import com.galvivel.app.mbpro.view.NodeHandleSize;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyMapViewController extends MapViewController{

	/**
	 * Reused for the swap branch line in onDrawContents and reset before each build, so a single
	 * instance serves every frame.
	 */
	private final Path mReusePath=new Path();
	/**
	 * True once the children cache matches the current cell map; read and written only while
	 * holding mNodeCellChildrenCacheLock.
	 */
	private Boolean nodeCellChildrenCacheBuilt=false;
	private final Object mNodeCellChildrenCacheLock=new Object();
	/**
	 * Maps a parent uuid to its child uuids. The final lookup in getNodeCellChildren happens after
	 * the lock is released, so this is a concurrent map.
	 */
	private final Map<String, List<String>> mNodeCellChildrenCacheMap=
			new ConcurrentHashMap<String, List<String>>();
	/**
	 * Shared list returned for every cell that has no children; adding to it would make those
	 * uuids appear as children of every childless cell.
	 */
	private final List<String> mEmptyNodeCellList=new ArrayList<String>();
	private final NodeCellUtilsForMap mNodeCellUtils=new NodeCellUtilsForMap(this);
	private final NodePathGeneratorTask2Observer mNodePathGeneratorTaskObserver;

	@Override
	public final NodeCellUtilsForMap getNodeCellUtilsForMap(){
		return mNodeCellUtils;
	}

	public MyMapViewController(BaseBoardView mainView,
			ScheduledExecutorService scheduledExecutorService){
		super(mainView, scheduledExecutorService);
		mNodePathGeneratorTaskObserver=
			new MyNodePathGeneratorTask2Observer(mainView);
	}

	/**
	 * Visits cells in the cell map's iteration order.
	 */
	@Override
	public final void eachNodeCell(final INodeCellClosure c){
		for(INodeCell nodeCell: getNodeCellMap().values()){
			c.call(nodeCell);
		}
	}

	@Override
	public void removeNodeCell(final INodeCell nodeCell){
		removeNodeCell(nodeCell.getNode().getUuid());
	}

	/**
	 * Any removal or insertion can change parent-child links, so the children cache is invalidated
	 * and rebuilt on the next getNodeCellChildren call.
	 */
	@Override
	public void removeNodeCell(final String uuid){
		getNodeCellMap().remove(uuid);
		clearNodeCellChildrenCache();
	}

	@Override
	public void putNodeCell(final INodeCell nodeCell){
		getNodeCellMap().put(nodeCell.getNode().getUuid(), nodeCell);
		clearNodeCellChildrenCache();
	}

	@Override
	protected final void clearNodeCellChildrenCache(){
		synchronized (mNodeCellChildrenCacheLock) {
			mNodeCellChildrenCacheMap.clear();
			nodeCellChildrenCacheBuilt=false;
		}
	}

	/**
	 * Returns the list already stored under key or stores a new empty one; the list returned is
	 * the map's own instance, so callers' additions land in the cache.
	 */
	private static List<String> getOrCreateChildrenList(
			final Map<String, List<String>> a, final String key){
		final List<String> tmp=a.get(key);
		if(tmp!=null){
			return tmp;
		}
		final List<String> x=new ArrayList<String>();
		a.put(key, x);
		return x;
	}

	@Override
	public final List<String> getNodeCellChildren(final INodeCell nodeCell){
		final String uuid=nodeCell.getNode().getUuid();
		synchronized (mNodeCellChildrenCacheLock) {
			if(!nodeCellChildrenCacheBuilt){//build
				for(final INodeCell nc: getNodeCellMap().values()){

					INodeCell tmp=null;
					try{
						tmp=nc.getParentNodeCell();
					}catch(final NodeCellNotFoundException e){
						tmp=null;
					}
					if(tmp!=null){
						final String tmpUuid=tmp.getNode().getUuid();
						final List<String> a=getOrCreateChildrenList(
								mNodeCellChildrenCacheMap, tmpUuid);
						if(!a.contains(nc.getNode().getUuid())){
							a.add(nc.getNode().getUuid());
						}
					}
				}
				nodeCellChildrenCacheBuilt=true;
			}
		}
		final List<String> a=mNodeCellChildrenCacheMap.get(uuid);
		return a==null?mEmptyNodeCellList:a;
	}

	/**
	 * Holds the last branch colour selection task scheduled in finishNodeDragAction; stays null
	 * until the first one is scheduled.
	 */
	private TransitToBranchColorSelectionTask _task;
	private void setTransitToBranchColorSelectionTask(
			final TransitToBranchColorSelectionTask task){
		_task=task;
	}

	@Override
	protected final TransitToBranchColorSelectionTask getTransitToBranchColorSelectionTask(){
		return _task;
	}

	/**
	 * Ignored while a resize is already running. The service's getKyori value is stored on the
	 * cell as its initial value so later moves have a starting reference.
	 */
	@Override
	protected void doStartCenterNodeResize(final MotionEvent event,
			final int pid, final INodeCell nodeCell,
			final BackgroundShiftService backgroundShiftService){
		final CenterNodeResizeService service=getCenterNodeResizeService();
		synchronized (service) {
			if(service.isActionStarted()){
				return;
			}
			service.startAction(event, pid,
					nodeCell, getCanvasMatrix(), backgroundShiftService);

			service.getNodeCell().setInitialKyori(service.getKyori());

		}

	}

	@Override
	protected void doMoveCenterNodeResize(final MotionEvent event){
		final CenterNodeResizeService service=getCenterNodeResizeService();
		synchronized (service) {
			if(!service.isActionStarted()){
				return;
			}
			// Each move recomputes the value from the current canvas matrix and event and stores
			// it as the cell's current value before redrawing.
			final double kyori=service.calcKyori(getCanvasMatrix(), event);
			service.getNodeCell().setCurrentKyori(kyori);
			getMainView().doDrawAsOptimized();
		}

	}
	/**
	 * The rate from NodeCell.calcCenterNodeResizeRate scales width and height by the same factor,
	 * e.g. 200x100 at rate 1.5 becomes 300x150. A rate of zero or less issues no command, but the
	 * action still ends.
	 */
	@Override
	protected void doFinishCenterNodeResize(final MotionEvent event){
		final CenterNodeResizeService service=getCenterNodeResizeService();
		synchronized (service) {
			if(!service.isActionStarted()){
				return;
			}
			final INodeCell centerNodeCell=service.getNodeCell();
			final double rate=NodeCell.calcCenterNodeResizeRate(centerNodeCell);
			if(rate>0){
				final Node node=centerNodeCell.getNode();
				final float orgWidth=node.getWidth();
				final float orgHeight=node.getHeight();
				final float newWidth=(float)(orgWidth*rate);
				final float newHeight=(float)(orgHeight*rate);
				final BaseBoardView mainView=getMainView();
				mainView.cmdExec(new ResizeCenterNodeCmd(mainView, centerNodeCell,
						orgWidth, orgHeight, newWidth, newHeight));
				mainView.doDrawAsOptimized();
			}
			service.finishAction();
		}

	}

	@Override
	protected void doStartNodeCreation(final MotionEvent event, final int pid,
			final INodeCell nodeCell, final boolean isRight,
			final BackgroundShiftService backgroundShiftService){
		final NodeCreateService service=getNodeCreateService();
		synchronized (service) {
			if(service.isActionStarted()){
				return;
			}
			// Ignored while a creation is already running; otherwise the service records the
			// origin cell, pointer and side.
			service.startAction(event, pid,
				nodeCell, isRight, backgroundShiftService);
		}

	}

	/**
	 * The temporary connection's end point is set from raw device coordinates; events that no
	 * longer carry the tracked pointer id are ignored.
	 */
	@Override
	protected final void doMoveNodeCreation(final MotionEvent event){
		final NodeCreateService service=getNodeCreateService();
		synchronized (service) {
			if(!service.isActionStarted()){
				return;
			}
			final int index=event.findPointerIndex(service.getPointerId());
			if(index<0){
				//do nothing.
			}else{
				final float newPtX=event.getX(index);
				final float newPtY=event.getY(index);
				service.getTmpConnectionObject().getEndPoint().set(newPtX, newPtY);

				getMainView().doDrawAsOptimized();
			}
		}

	}
	/**
	 * Ends the action without adding a node when the pointer is missing or the service has no
	 * origin cell. The drop point is converted to virtual coordinates before being tested against
	 * the origin.
	 */
	@Override
	protected final void doFinishNodeCreation(final MotionEvent event){
		final NodeCreateService service=getNodeCreateService();
		synchronized (service) {
			if(!service.isActionStarted()){
				return;
			}
			final int index=event.findPointerIndex(service.getPointerId());
			if(index<0){
				service.finishAction();

			}else{
				final ICanvasMatrix transformer=getCanvasMatrix();
				final float newPtX=transformer.deviceToVirtualX(event.getX(index));
				final float newPtY=transformer.deviceToVirtualY(event.getY(index));

				final ObjectTranslation objectTranslation=transformer.getObjectTranslation();
				final INodeCell centerOrRightNodeCell=service.getNodeCellOrigin();
				if(centerOrRightNodeCell==null){
					service.finishAction();
				}else{
					// Releasing over the origin's body or either plus area counts as cancelling
					// the creation.
					boolean droppedOnOrigin=centerOrRightNodeCell.getBounds(objectTranslation
						).contains(newPtX, newPtY);
					droppedOnOrigin|=centerOrRightNodeCell.getLeftPlusBounds(objectTranslation
						).contains(newPtX, newPtY);
					if(!droppedOnOrigin){
						droppedOnOrigin=centerOrRightNodeCell.getRightPlusBounds(objectTranslation
							).contains(newPtX, newPtY);
					}
					if(!droppedOnOrigin){
						// The object translation is removed from the drop point, e.g. virtual
						// (500, 300) with translation (100, 50) gives (400, 250) for the new node.
						final PointF ptr=new PointF(newPtX-objectTranslation.getDx(),
								newPtY-objectTranslation.getDy());
						final AddNodeCmd cmd=
							new AddNodeCmd(getMainView(), centerOrRightNodeCell,
									ptr);
						// The service action ends before the AddNodeCmd runs.
						service.finishAction();
						getMainView().cmdExec(cmd);

					}else{
						getMainView().doDrawAsOptimized();
						//ユーザが＋をスライドでキャンセルした時
						service.finishAction();
						return;
					}

				}
			}
		}
	}

	/**
	 * Disables the rendering engine state for the duration of the drag; doFinishNodeDrag
	 * re-enables it after every finish, whether or not an action had been started.
	 */
	@Override
	protected final void doStartNodeDrag(final MotionEvent event, final int pid,
			final INodeCell nodeCell, final BackgroundShiftService backgroundShiftService){
		final NodeDragService service=getNodeDragService();
		synchronized (service) {
			if(service.isActionStarted()){
				return;
			}
			setRenderingEngineStateDisabled();
			service.startAction(event, pid,
					nodeCell, backgroundShiftService);
		}
	}

	@Override
	protected final void doMoveNodeDrag(final MotionEvent event){
		final NodeDragService service=getNodeDragService();
		synchronized (service) {
			if(!service.isActionStarted()){
				return;
			}

			// The service decides when the gesture counts as a real drag; that switch is made here
			// on a move event.
			if(service.isRealNodeDragAction()){
				service.startActionReally();
			}

			final float scale=getCanvasMatrix().getScale();
			final int index=event.findPointerIndex(service.getPointerId());
			if(index<0){
				//pointerIdが見つからないのでdo nothing.
			}else{
				final float newPtX=event.getX(index);
				final float newPtY=event.getY(index);
				// Pointer travel in device pixels is divided by the scale to get virtual units,
				// e.g. previous x 200, new x 230, scale 2 gives moveX -15, so the node's x grows
				// by 15.
				final float moveX=(service.getCurrentPtX()-newPtX)/scale;
				final float moveY=(service.getCurrentPtY()-newPtY)/scale;

				final INodeCell nc=service.getNodeCell();
					final Node node=nc.getNode();
					node.set(node.getX()-moveX, node.getY()-moveY);

					// Every descendant in the service's list moves by the same amount, so the
					// subtree keeps its shape.
					for(final INodeCell tmp: service.getAllChildrenNodeList()){
						final Node tmpNode=tmp.getNode();
						tmpNode.set(tmpNode.getX()-moveX, tmpNode.getY()-moveY);
					}
					service.setCurrentPt(newPtX, newPtY);

				getMainView().doDrawAsOptimized();
			}
		}
	}

	@Override
	protected final void doFinishNodeDrag(final MotionEvent event,
			final ScheduledExecutorService scheduledExecutorService){
		finishNodeDragAction(event, scheduledExecutorService);
		setRenderingEngineStateEnabled();
	}

	/**
	 * Handles both taps and real drags. A tap restores the node's start position, then either
	 * fires a double tap when the same cell was kept with the double-tap flag, or selects only
	 * this cell and schedules the branch colour transition. A real drag is reverted or committed
	 * depending on overlap with the parent.
	 */
	private void finishNodeDragAction(final MotionEvent event,
			final ScheduledExecutorService scheduledExecutorService){
		final NodeDragService service=getNodeDragService();
		synchronized (service) {
			if(!service.isActionStarted()){
				return;
			}
			final int index=event.findPointerIndex(service.getPointerId());
			if(index<0){
				//pointerIdが見つからないのでdo nothing.
			}else{
				final INodeCell nodeCell=service.getNodeCell();
				if(!service.isRealNodeDragAction()){

					// The node goes back to its start coordinates, since small moves during a tap
					// are not kept.
					nodeCell.getNode().set(service.getStartNodePtX(),
							service.getStartNodePtY());
					//ダブルタップかダブルクリックかチェックする
					final PreviousSelectedNodeCellKeeper previousSelectedNodeCellKeeper=getPreviousSelectedNodeCellKeeper();
					if(previousSelectedNodeCellKeeper.getNodeCell()==nodeCell&&
							previousSelectedNodeCellKeeper.isAsDoubleTap()){//ノードをダブルタップした時
						if(event.getToolType(index)==MotionEvent.TOOL_TYPE_STYLUS){
							doDoubleTapOnNodeCell(nodeCell,
									MapViewControllerActionEventModifier.
											VIRTUAL_DOUBLE_TAP_WITH_STYLUS);
						}else{//toolType=finger,unknown,or mouse
							doDoubleTapOnNodeCell(nodeCell,
									MapViewControllerActionEventModifier.
											VIRTUAL_DOUBLE_TAP_WITH_FINGER);
						}

					//前回選択されたnodeCellと違う場合のみ選択する
					}else{//ノードを選択した時

						//キーパーに選択されたノードセルを格納する
						previousSelectedNodeCellKeeper.setNodeCell(nodeCell);

						//すべてのノードセルを非選択にする
						for(final INodeCell nc: getNodeCellMap().values()){
							nc.setSelected(false);;
						}
						//選択されたノードセルを選択する
						nodeCell.setSelected(true);
						notifyStateChanged(MapViewControllerStateChangeEvent.
								getInstanceAsNodeSelectionChangeEvent(this, nodeCell));

						/*
						 * ブランチカラー選択トランジションタスク
						 */
						final boolean withAnimation=(nodeCell.getChildCount()>0);
						// True for any non-center cell, and for a center cell only when it has
						// children; a center cell with 0 children schedules no task.
						final boolean start=nodeCell.isTypeCenter()&&withAnimation
								||!nodeCell.isTypeCenter();
						if(start){
							final TransitToBranchColorSelectionTask transitToBranchColorSelectionTask=
									new TransitToBranchColorSelectionTask(this, nodeCell);

							// The task runs on the given executor 100 ms later, and the reference
							// is kept so getTransitToBranchColorSelectionTask can return it.
							scheduledExecutorService.schedule(
									transitToBranchColorSelectionTask,
											/*
											 * タッチしてから Branch のカラーが
											 * 変化するまでの時間。
											 */
										100, TimeUnit.MILLISECONDS);
							setTransitToBranchColorSelectionTask(transitToBranchColorSelectionTask);
						}

					}
					
				}else{ //real dragedにする

					// A drag that ends overlapping the parent cell's bounds is undone: the node
					// returns to its start position and each descendant is shifted by the offset
					// from current to start. For example start x 100 and current x 160 give
					// orgDiffX -60, moving children back by 60. No command is executed for this
					// case.
					INodeCell orgParent=null;
					try{
						orgParent=nodeCell.getParentNodeCell();
					}catch(final NodeCellNotFoundException e){
						orgParent=null;
					}
					final boolean innerRect=(orgParent!=null)&&
							(nodeCell.getBounds().intersect(orgParent.getBounds()));
					if(innerRect){
						final float orgNodeX=service.getStartNodePtX();
						final float orgNodeY=service.getStartNodePtY();
						final float orgDiffX=orgNodeX-nodeCell.getX();
						final float orgDiffY=orgNodeY-nodeCell.getY();
						final Node centerOrRightNode=nodeCell.getNode();
						if(centerOrRightNode!=null){
							centerOrRightNode.set(
									service.getStartNodePtX(),
									service.getStartNodePtY());
							for(final INodeCell tmpNc: nodeCell.getAllChildren()){
								final Node tmpNode=tmpNc.getNode();
								tmpNode.set(tmpNode.getX()+orgDiffX,
										tmpNode.getY()+orgDiffY);
							}
						}
					}else{//out of rect
						// A drag that ends outside the parent's bounds, or a drag of a cell with
						// no parent, is handed to MoveNodeCmd with the offset from the node's
						// current position back to its start, run through cmdExec.
						final float orgNodeX=service.getStartNodePtX();
						final float orgNodeY=service.getStartNodePtY();
						final float orgDiffX=orgNodeX-nodeCell.getX();
						final float orgDiffY=orgNodeY-nodeCell.getY();
						final BaseBoardView mainView=getMainView();
						final MoveNodeCmd cmd=new MoveNodeCmd(mainView,
								nodeCell.getNode(),
								orgDiffX, orgDiffY);
						mainView.cmdExec(cmd);

						/*
						 * now transfer edit mode
						 */
						if(!nodeCell.isSelected()){
							for(final INodeCell nc: getNodeCellMap().values()){
								nc.setSelected(false);;
							}
							nodeCell.setSelected(true);
							//キーパーに選択されたノードセルを格納する
							getPreviousSelectedNodeCellKeeper().setNodeCell(nodeCell);
							notifyStateChanged(MapViewControllerStateChangeEvent.
									getInstanceAsNodeSelectionChangeEvent(this, nodeCell));
						}
					}
				}
				// Both steps run only when the tracked pointer was found in the event.
				service.finishAction();
				getMainView().doDrawAsOptimized();
			}
		}
	}

	@Override
	protected final void doStartNodeSw(final MotionEvent event, final int pid,
			final INodeCell nodeCell,
			final BackgroundShiftService backgroundShiftService){
		final NodeSwService service=getNodeSwService();
		synchronized (service) {
			if(service.isActionStarted()){
				return;
			}
			// Ignored while a swap is already running.
			service.startAction(event, pid,
					nodeCell, backgroundShiftService);
		}

	}

	@Override
	protected final void doMoveNodeSw(final MotionEvent event){
		final NodeSwService service=getNodeSwService();
		synchronized (service) {
			if(!service.isActionStarted()){
				return;
			}
			final int index=event.findPointerIndex(service.getPointerId());
			if(index<0){
				//pointerIdが見つからないのでdo nothing.
			}else{
				final float newPtX=event.getX(index);
				final float newPtY=event.getY(index);
				// The device point is kept on the service because onDrawContents draws the swap
				// line to it.
				service.setX(newPtX);
				service.setY(newPtY);
				//////////////////////////////////////////////////////
				//////////////////////////////////////////////////////
				//////////////////////////////////////////////////////
				clearAllTmpNodeSwSelections();
				final ICanvasMatrix transformer=getCanvasMatrix();
				final float x=transformer.deviceToVirtualX(newPtX);
				final float y=transformer.deviceToVirtualY(newPtY);
				final ObjectTranslation objectTranslation=transformer.getObjectTranslation();
				final NodeHandleSize nodeHandleSize=getNodeHandleSize();
				final List<String> rejectUuidList=service.getRejectUuidList();
				// Marks the first cell in map order, skipping rejected uuids, whose handle-sized
				// bounds contain the point; left cells also test their left plus area, right cells
				// their right plus area, center cells both. Selections are cleared first, so at
				// most one cell is marked after each move.
				for(final INodeCell nc: getNodeCellMap().values()){

					if(rejectUuidList.contains(nc.getNode().getUuid())){
						continue;
					}

					if(nc.getBounds(objectTranslation, nodeHandleSize
						).contains(x, y)){
						nc.setTmpNodeSwSelected(true);
						break;
					}
					if(nc.isTypeLeft()){
						if(nc.getLeftPlusBounds(objectTranslation).contains(x, y)){
							nc.setTmpNodeSwSelected(true);
							break;
						}
					}
					if(nc.isTypeRight()){
						if(nc.getRightPlusBounds(objectTranslation).contains(x, y)){
							nc.setTmpNodeSwSelected(true);
							break;
						}
					}
					if(nc.isTypeCenter()){
						if(nc.getLeftPlusBounds(objectTranslation).contains(x, y)){
							nc.setTmpNodeSwSelected(true);
							break;
						}else if(nc.getRightPlusBounds(objectTranslation).contains(x, y)){
							nc.setTmpNodeSwSelected(true);
							break;
						}
					}
				}
				//////////////////////////////////////////////////////
				//////////////////////////////////////////////////////
				//////////////////////////////////////////////////////
				getMainView().doDrawAsOptimized();
			}
		}

	}

	/**
	 * Runs the same hit test as doMoveNodeSw and issues one SwNodeCmd between the dragged cell and
	 * the first cell hit. Unlike the drag finish, the action ends and temporary selections are
	 * cleared even when the pointer is missing.
	 */
	@Override
	protected final void doFinishNodeSw(final MotionEvent event){
		final NodeSwService service=getNodeSwService();
		synchronized (service) {
			if(!service.isActionStarted()){
				return;
			}
			final int index=event.findPointerIndex(service.getPointerId());
			if(index<0){
				//pointerIdが見つからないのでdo nothing.
			}else{
				final float newPtX=event.getX(index);
				final float newPtY=event.getY(index);
				//////////////////////////////////////////////////////
				//////////////////////////////////////////////////////
				//////////////////////////////////////////////////////
				boolean m=false;
				final ICanvasMatrix transformer=getCanvasMatrix();
				final float x=transformer.deviceToVirtualX(newPtX);
				final float y=transformer.deviceToVirtualY(newPtY);
				final ObjectTranslation objectTranslation=transformer.getObjectTranslation();
				final NodeHandleSize nodeHandleSize=getNodeHandleSize();
				final List<String> rejectUuidList=service.getRejectUuidList();
				for(final INodeCell nc: getNodeCellMap().values()){

					if(rejectUuidList.contains(nc.getNode().getUuid())){
						continue;
					}

					if(nc.getBounds(objectTranslation, nodeHandleSize
						).contains(x, y)){
						m=true;
					}
					// Once m is set the remaining tests are skipped, and the loop breaks after the
					// command.
					if(!m&&nc.isTypeLeft()){
						if(nc.getLeftPlusBounds(objectTranslation).contains(x, y)){
							m=true;
						}
					}
					if(!m&&nc.isTypeRight()){
						if(nc.getRightPlusBounds(objectTranslation).contains(x, y)){
							m=true;
						}
					}
					if(!m&&nc.isTypeCenter()){
						if(nc.getLeftPlusBounds(objectTranslation).contains(x, y)){
							m=true;
						}else if(nc.getRightPlusBounds(objectTranslation).contains(x, y)){
							m=true;
						}
					}
					if(m){
						getMainView().cmdExec(
								new SwNodeCmd(
									getMainView(),
									service.getNodeCell(),
									nc));
						break;

					}
				}
				//////////////////////////////////////////////////////
				//////////////////////////////////////////////////////
				//////////////////////////////////////////////////////
			}
			service.finishAction();
			//全てのtmpSwSelected状態をクリアする
			clearAllTmpNodeSwSelections();

			getMainView().doDrawAsOptimized();
		}
	}


	/**
	 * Only stylus pointers are handled. Every visible cell whose bounds contain the point is
	 * selected, a running drag is cancelled, and a double tap with the long-press modifier fires;
	 * overlapping cells each get this treatment.
	 */
	@Override
	public final void onLongPress(final MotionEvent event){
		final int pointerCount=event.getPointerCount();
		for(int index=0;index<pointerCount;++index){
			final int toolType=event.getToolType(index);
			if(toolType==MotionEvent.TOOL_TYPE_STYLUS){
				final ICanvasMatrix transformer=getCanvasMatrix();
				final ObjectTranslation objectTranslation=transformer.getObjectTranslation();
				final float ptX=event.getX(index);
				final float ptY=event.getY(index);
				final float x=transformer.deviceToVirtualX(ptX);
				final float y=transformer.deviceToVirtualY(ptY);
				for(final INodeCell nc: getNodeCellMap().values()){
					if(nc.isVisible()){
						if(nc.getBounds(objectTranslation).contains(x, y)){
							//すでに選択状態になっているノードは選択状態にするだけでいいが
							//選択状態になっていないノードは選択状態にすべきだ
							nc.setSelected(true);
							getMainView().doDrawAsOptimized();
							//ドラッグ状態のとき、キャンセルする。
							final NodeDragService service=getNodeDragService();
							synchronized (service) {
								if(service.isActionStarted()){
									service.cancel();
								}
							}

							doDoubleTapOnNodeCell(nc,
									MapViewControllerActionEventModifier.
										TOOL_TYPE_STYLUS_WITH_LONG_PRESS);

						}
					}
				}
			}
		}

	}

	@Override
	public final void onDrawContents(final Canvas canvas){
		// Branch toolbar and temporary creation or swap lines are drawn only when no
		// background-shift, node-drag or zoom optimization is active.
		final boolean defaultPainting=(
				!isOptimizeWhenBackgroundShift()
				&&!isOptimizeWhenDragNode()
				&&!isOptimizeWhenZoom());
		final NodeDrawingPathRenderForMap nodeDrawingPathRender=
			getNodeDrawingPathRender();
		//デフォルトでnodeDrawingPathRenderを描く
						final Set<INodeCell> puSet=new HashSet<INodeCell>();
						// Only visible cells that the path renderer contains are painted.
						for(final INodeCell nc: getNodeCellMap().values()){
							if(nc.isVisible()&&nodeDrawingPathRender.contains(nc)){
								puSet.add(nc);
							}
					}
					final NodeCellPainterForMap nodeCellPainter=getNodeCellPainter();
					// During a drag, background shift or zoom, cells are painted without handles;
					// handles are turned back on afterwards for later frames.
					if(getNodeDragService().isActionStarted()||isOptimizeWhenBackgroundShift()||isOptimizeWhenZoom()){
						nodeCellPainter.setNodeHandleEnabled(false);
						for(final INodeCell nc: puSet){
							nodeCellPainter.onMyDraw(canvas, nc);
						}
						nodeCellPainter.setNodeHandleEnabled(true);
					}else{
						for(final INodeCell nc: puSet){
							nodeCellPainter.onMyDraw(canvas, nc);
						}
					}
		// Paths are drawn after all cells, for the same set, passing the observer created in the
		// constructor.
		for(final INodeCell dnc: puSet){
			nodeDrawingPathRender.callWithoutCheckBounds(canvas, dnc, mNodePathGeneratorTaskObserver);
		}

		// The fullscreen and map edit toolbars are drawn in every frame.
		getFullscreenController().onMyDraw(canvas);
		getMapEditToolbarController().onMyDraw(canvas);
		if(defaultPainting){
			getBranchToolbarController().onMyDraw(canvas);
			final NodeCreateService nodeCreateService=getNodeCreateService();
			final NodeSwService nodeSwService=getNodeSwService();
			//nodeAddServiceの線をペイントする
			synchronized (nodeCreateService) {
				if(nodeCreateService.isActionStarted()){
					nodeCreateService.getTmpConnectionObject().onDrawAsDefault(canvas);
				}
			}
			//nodeSwap用の線をペイントする
			synchronized (nodeSwService) {
				if(nodeSwService.isActionStarted()){
					final ICanvasMatrix canvasMatrix=getCanvasMatrix();
					final Paint branchPaint=getBranchPaint();
					// getBranchPaint returns a shared Paint, so its width is scaled for this line
					// and restored after, e.g. width 4 at scale 0.5 draws at 2.
					final float orgLineWidth=branchPaint.getStrokeWidth();
					branchPaint.setStrokeWidth(orgLineWidth*canvasMatrix.getScale());
					branchPaint.setColor(nodeSwService.getBranchColor());
					mReusePath.reset();
					final DummyNodeCell dummy=
						DummyNodeCell.getInstance(nodeSwService.getNodeCell());
					final PointF ptr=new PointF(
							nodeSwService.getX(),
							nodeSwService.getY());
					NodeSwBranchUtils.buildPath(mReusePath,
							canvasMatrix, dummy, ptr);
					canvas.drawPath(mReusePath, branchPaint);
					branchPaint.setStrokeWidth(orgLineWidth);
				}
			}

		}
	}

}
