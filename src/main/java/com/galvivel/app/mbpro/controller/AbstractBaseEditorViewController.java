package com.galvivel.app.mbpro.controller;

import android.util.Log;
import android.view.ScaleGestureDetector;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.UuidClosure;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.GroupCell;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;
import com.galvivel.app.mbpro.view.StrokeCell;
import com.galvivel.app.mbpro.view.TmpGroupCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Sub controller class that should be called from other controller classes.
 */
abstract class AbstractBaseEditorViewController
		extends BackgroundShiftControllerForEditor
		implements IBaseEditorViewController, IModeController,
				IBaseEditorViewControllerForCmd {	
	/**
	 * true : "classic" mode<br>
	 * false : "screen by screen" mode<br>
	 */
	private boolean classicEditorMode;
	private boolean operationEnabled;

	/**
	 * @return true if this editor is "classic" mode<br>
	 *         false if it is "slide show" mode<br>
	 */
	@Override
	public final boolean isClassicEditorMode() {
		return classicEditorMode;
	}

	/**
	 * set classic editor mode (true) or slide show mode (false)
	 * @param mode : true or false / "classic" or "slide show"
	 */
	public final void setClassicEditorMode(boolean mode) {
		classicEditorMode = mode;

		// clear temporary group cell
		clearTmpGroupCell();

		// clear begin/end point of making group
		getMakeGroupSubController().clearAddGroupClosure();

		// Fired last, so listeners see the new mode with no temporary group and no half-made group
		// range left.
		fireEditorModeChangeEvent();
	}
	
	@Override
	public final boolean isOperationEnabled(){
		return operationEnabled;
	}
	
	public final void setOperationEnabled(boolean enabled){
		operationEnabled = enabled;
	}

	/**
	 * Stroke cell map.
	 */
	private final Map<String,IStrokeCell> mStrokeCellMap =
			new ConcurrentHashMap<String,IStrokeCell>();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Map<String,IStrokeCell> getStrokeCellMap(){
		return mStrokeCellMap;
	}

	/**
	 * Group cell map.
	 */
	private final GroupCellMap<String, IGroupCell> mGroupCellMap =
			new GroupCellMap<String, IGroupCell>(
					new IGroupCellMapChangeListener() {
						@Override
						public final void changed() {
							// Each change the map reports only marks both sorted lists stale; the
							// sort itself waits until one of the sorted-list getters is next
							// called.
							resetSortedGroupCellLists();
						}
					});

	/**
	 * {@inheritDoc}<br> <b>Please set group cells only using this method.</b>
	 * 
	 * @see #mGroupCellMap
	 */
	@Override
	public final Map<String, IGroupCell> getGroupCellMap() {
		return mGroupCellMap;
	}

	/**
	 * temporary group.
	 */
	private TmpGroupCell tmpGroupCell;

	/**
	 * {@inheritDoc}<br> get temporary group or null
	 */
	@Override
	public final IGroupCell getTmpGroupCell() {
		return tmpGroupCell;
	}

	/** set -temporary group- object */
	protected final void setTmpGroupCell(TmpGroupCell g) {
		// Passing null only drops the reference and fires no selection event, which is why
		// clearTmpGroupCell fires one itself.
		tmpGroupCell = g;
		// A new temporary group first clears every other group selection, so it ends up the only
		// selected group.
		if (g != null) {
			// 1. clear select group-node
			clearGroupCellSelection();

			// 2. set group selection
			tmpGroupCell.setSelected(true);
			fireGroupSelectionStateChangeEvent();
		}
	}

	/**
	 * clear -temporary group cell-.
	 */
	protected final void clearTmpGroupCell() {
		setTmpGroupCell(null);
		fireGroupSelectionStateChangeEvent();
	}


	/**
	 * Both flags start false and only resetSortedGroupCellLists sets them, so the lists stay empty
	 * until the group map reports its first change.
	 */
	private boolean haveToUpdateSortedGroupCellList;

	private final List<IGroupCell> mSortedGroupCellList = new ArrayList<IGroupCell>();

	private boolean haveToUpdateSortedGroupCellReverseList;

	private final List<IGroupCell> mSortedGroupCellReverseList = new ArrayList<IGroupCell>();

	private static Comparator<IGroupCell> GCC = new GroupCellComparator();

	private static Comparator<IGroupCell> GCC_REVERSE = new GroupCellReverseComparator();

	AbstractBaseEditorViewController(BaseBoardView mainView) {
		super(mainView);
	}// END constructor

	/**
	 * Reset sorted group cell list.
	 * 
	 * Sorting is executed only when it needs.
	 */
	protected final void resetSortedGroupCellLists() {
		haveToUpdateSortedGroupCellList = true;
		haveToUpdateSortedGroupCellReverseList = true;
	}

	/**
	 * get sorted group cell list.
	 * 
	 * <pre>
	 *  1. if not -tmp group-, just return sorted group cell list
	 *  2. if is -tmp group-, return a copy of the sorted list with
	 *     -tmp group cell- on top of the list.
	 * </pre>
	 */
	protected final List<IGroupCell> getSortedGroupCellList() {

		/*
		 * Update group cell list by sorting.
		 */
		if (haveToUpdateSortedGroupCellList) {
			// The flag is cleared before rebuilding, so a map change during the rebuild sets it
			// again and the next call sorts once more.
			haveToUpdateSortedGroupCellList = false;
			synchronized (mSortedGroupCellList) {
				mSortedGroupCellList.clear();
				Set<Map.Entry<String, IGroupCell>> set = getGroupCellMap().entrySet();
				for (Map.Entry<String, IGroupCell> entry : set) {
					mSortedGroupCellList.add(entry.getValue());
				}
				Collections.sort(mSortedGroupCellList, GCC);
			}
		}

		/*
		 * When there is temporary group cell.
		 */
		final IGroupCell tmpcell = getTmpGroupCell();
		// With a temporary group the cached list is copied and left unchanged, so the temporary
		// cell never stays in the cache; without one the cached list itself is returned and
		// callers must not modify it.
		if (tmpcell != null) {
			return createGroupCellList(mSortedGroupCellList, tmpcell);
		} else {
			return mSortedGroupCellList;
		}
	}

	/**
	 * get reversed sorted group cell list.
	 * 
	 * <pre>
	 *  1. if not -tmp group-, just return sorted group cell list
	 *  2. if is -tmp group-, return a copy of the sorted list with
	 *     -tmp group cell- on top of the list.
	 * </pre>
	 */
	protected final List<IGroupCell> getSortedGroupCellReverseList() {

		/*
		 * Update group cell list by sorting.
		 */
		if (haveToUpdateSortedGroupCellReverseList) {
			// Same lazy rebuild as the forward list, sorted with GCC_REVERSE; both lists are
			// marked stale together but each is rebuilt only when its own getter is called.
			haveToUpdateSortedGroupCellReverseList = false;
			synchronized (mSortedGroupCellReverseList) {
				mSortedGroupCellReverseList.clear();
				Set<Map.Entry<String, IGroupCell>> set = getGroupCellMap()
						.entrySet();
				for (Map.Entry<String, IGroupCell> entry : set) {
					mSortedGroupCellReverseList.add(entry.getValue());
				}
				Collections.sort(mSortedGroupCellReverseList, GCC_REVERSE);
			}
		}

		/*
		 * When there is temporary group cell.
		 */
		final IGroupCell tmpcell = getTmpGroupCell();
		if (tmpcell != null) {
			return createGroupCellList(mSortedGroupCellReverseList,
					tmpcell);
		} else {
			return mSortedGroupCellReverseList;
		}
	}

	/**
	 * copy sorted group cell list and add temporary group cell.
	 */
	private static List<IGroupCell> createGroupCellList(List<IGroupCell> list,
			IGroupCell tmpcell) {
		List<IGroupCell> ret = new ArrayList<IGroupCell>(list);
		// Index 0 puts the temporary group ahead of every sorted group, e.g. sorted [A, B] with
		// temporary T gives [T, A, B].
		ret.add(0, tmpcell);
		return ret;
	}

	/*
	 * ***********************************************
	 * Listener and Event
	 * ***********************************************
	 */

	/**
	 * Optimize flag in case of zooming canvas by finger.
	 */
	private boolean optimizeWhenZoom;

	public boolean isOptimizeWhenZoom() {
		return optimizeWhenZoom;
	}

	public void setOptimizeWhenZoom(boolean b) {
		optimizeWhenZoom = b;
	}

	/**
	 * set optimize flag when drag group node.
	 */
	private boolean optimizeWhenDragGroup;

	public boolean isOptimizeWhenDragGroup() {
		return optimizeWhenDragGroup;
	}

	public void setOptimizeWhenDragGroup(boolean b) {
		optimizeWhenDragGroup = b;
	}

	/**
	 * Set optimization flag when start zoom action.
	 */
	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// The flag is raised only when the parent accepts the gesture, so a rejected scale never
		// sets optimizeWhenZoom.
		final boolean b = super.onScaleBegin(detector);
		if(b){
			optimizeWhenZoom = true;
		}
		return b;
	}

	/**
	 * Stop zoom action, remove optimization flag.
	 */
	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
		// Cleared whether or not onScaleBegin set it.
		optimizeWhenZoom = false;
	}
	
	/**
	 * Drops the cells of every stroke and subgroup inside the group, so they are no longer kept as
	 * separate cells beside the group's own cell.
	 */
	protected final void removeStrokeCellsAndGroupCellsInGroup(Group g){
		final XMainData data = getMainView().getMainData();
		Stroke.eachStrokeUuidListInGroup(data, g, new UuidClosure(){
			@Override
			public final void call(String uuid){
				mStrokeCellMap.remove(uuid);
			}
		});
		Group.eachGroupUuidListInGroup(data, g, new UuidClosure(){
			@Override
			public final void call(String uuid){
				mGroupCellMap.remove(uuid);
			}
		});
	}
	

	@Override
	public final void strokeRecovered(List<String> uuidList,
			boolean isSelected) {

		// An empty list returns at once, leaving the temporary group and the screen untouched.
		if (uuidList.size() < 1) {
			return;
		}

		final BaseBoardView mv = getMainView();
		final ExecutorService srv = mv.getDbService();
		final IDataSource ds = mv.getDataSource();
		final Map<String, IStrokeCell> map = getStrokeCellMap();

		final List<IStrokeCell> cells = new ArrayList<IStrokeCell>();

		for (String uuid : uuidList) {
			try {
				// Each stroke is loaded on the DB executor but waited for at once, so loads run
				// one after another and this call blocks until all finish; a stroke that is
				// missing or fails to load is skipped.
				java.util.concurrent.Future<Stroke> future = srv.submit(new LoadStrokeTask(
						ds, uuid));
				Stroke stroke = future.get();
				if (stroke != null) {
					IStrokeCell cell = new StrokeCell(stroke);
					map.put(stroke.getUuid(), cell);
					cells.add(cell);
				}
			} catch (Exception e) {
				if (reportLoadFailure(uuid, e)) break;
			}
		}

		// Recovered strokes become the temporary group only when asked; otherwise any existing
		// temporary group is dropped.
		if (isSelected) {
			// make temporary group cell
			setTmpGroupCell(TmpGroupCell.getInstanceFromStrokeCellList(cells));
		} else {
			// no temporary group cell
			setTmpGroupCell(null);
		}

		mv.doDrawAsOptimized();
	}

	@Override
	public final void pastedTmpGroupCellWhenExec(List<Stroke> list) {
		final List<IStrokeCell> cellList = new ArrayList<IStrokeCell>();
		for (Stroke s : list) {
			final IStrokeCell cell = new StrokeCell(s);
			cellList.add(cell);
			getStrokeCellMap().put(s.getUuid(), cell);
		}
		// Clearing first fires a selection event for the old temporary group before the new one is
		// set and selected.
		clearTmpGroupCell();
		setTmpGroupCell(TmpGroupCell.getInstanceFromStrokeCellList(cellList));

		// update screen
		getMainView().doDrawAsOptimized();
	}

	@Override
	public final void pastedTmpGroupCellWhenUndo(List<String> list) {
	}

	@Override
	public final void pastedTmpGroupCellWhenRedo(List<String> list) {
		final List<IStrokeCell> cellList = new ArrayList<IStrokeCell>();
		for (String uuid : list) {
			cellList.add(getStrokeCellMap().get(uuid));
		}
		clearTmpGroupCell();
		setTmpGroupCell(TmpGroupCell.getInstanceFromStrokeCellList(cellList));

		getMainView().doDrawAsOptimized();
	}

	@Override
	public final void newStrokeCreated(Stroke stroke) {
		final IStrokeCell cell = new StrokeCell(stroke);
		getStrokeCellMap().put(stroke.getUuid(), cell);
		getMainView().doDrawAsOptimized();
	}
	
	@Override
	public final void strokeRemoved(Stroke stroke) {
		List<String> list = new ArrayList<String>();
		list.add(stroke.getUuid());
		strokeRemoved(list);
	}

	@Override
	public final void strokeRemoved(List<String> list) {
		// Only outside classic mode does removing strokes drop the temporary group.
		if(!isClassicEditorMode()){
			clearTmpGroupCell();
		}

		final Map<String, IStrokeCell> m = getStrokeCellMap();
		for (String uuid : list) {
			if (findStrokeCell(uuid) != null) {
				m.remove(uuid);
			}
		}

		getMainView().doDrawAsOptimized();
	}
	
	/**
	 * A null uuid matches no key and returns null.
	 */
	public final IStrokeCell findStrokeCell(String uuid) {
		Map<String,IStrokeCell> map = getStrokeCellMap();
		for(Map.Entry<String,IStrokeCell> entry : map.entrySet()){
			if(entry.getKey().equals(uuid)){
				return entry.getValue();
			}
		}
		return null;
	}
	

	/*
	 * ****************************************
	 * Undo/Redo
	 * ****************************************
	 */
	/**
	 * restore stroke cell objects from DB, add them to stroke cell map in RAM.
	 * 
	 * @param uuidList - stroke uuid list
	 */
	protected final void restoreStrokes(List<String> uuidList) {
		// Same blocking, one-at-a-time load as strokeRecovered, but no temporary group is made and
		// nothing is redrawn here.
		final BaseBoardView mainView = getMainView();
		final ExecutorService srv = mainView
				.getDbService();
		final IDataSource ds = mainView.getDataSource();
		final Map<String, IStrokeCell> map = getStrokeCellMap();

		for (String uuid : uuidList) {
			try {
				// load stroke object
				java.util.concurrent.Future<Stroke> future = srv.submit(new LoadStrokeTask(
						ds, uuid));
				Stroke stroke = future.get();
				if (stroke != null) {
					IStrokeCell cell = new StrokeCell(stroke);
					map.put(stroke.getUuid(), cell);
				}
			} catch (Exception e) {
				if (reportLoadFailure(uuid, e)) break;
			}
		}
	}
	/**
	 * restore group cell objects from DB, add them to group cell list in RAM.
	 * 
	 * @param uuidList - group uuid list
	 */
	protected final void restoreGroups(List<String> uuidList) {
		// Unlike groupRecovered and newGroupCreated, member strokes and subgroups keep their own
		// cells here.
		final BaseBoardView mainView = getMainView();
		final ExecutorService srv = mainView
				.getDbService();
		final IDataSource ds = mainView.getDataSource();
		final Map<String, IGroupCell> map = getGroupCellMap();

		for (String uuid : uuidList) {
			try {
				java.util.concurrent.Future<Group> future = srv
						.submit(new LoadGroupTask(ds, uuid));
				Group group = future.get();
				if (group != null) {
					IGroupCell cell = new GroupCell(group);
					map.put(group.getUuid(), cell);
				}
			} catch (Exception e) {
				if (reportLoadFailure(uuid, e)) break;
			}
		}
	}

	/**
	 * Logs a failed load and restores the interrupt status.
	 * 
	 * @return true if the waiting thread was interrupted
	 */
	private static boolean reportLoadFailure(String uuid, Exception e) {
		Log.w("BaseEditorViewCtrl", "Failed to load " + uuid, e);
		if (e instanceof InterruptedException) {
			Thread.currentThread().interrupt();
			return true;
		}
		return false;
	}

	@Override
	public final void groupRecovered(String uuid) {
		final BaseBoardView mainView = getMainView();
		final ExecutorService srv = mainView
				.getDbService();
		final IDataSource ds = mainView.getDataSource();

		// The whole body is inside the try, so any failure also skips the redraw.
		try {
			java.util.concurrent.Future<Group> future = srv
					.submit(new LoadGroupTask(ds, uuid));
			Group group = future.get();

			if (group != null) {
				// Member cells are removed before the group cell is added, so the strokes and
				// subgroups inside it are not also kept as separate cells.
				removeStrokeCellsAndGroupCellsInGroup(group);
				IGroupCell cell = new GroupCell(group);
				getGroupCellMap().put(group.getUuid(), cell);
			}

			// update screen
			mainView.doDrawAsOptimized();
		} catch (Exception e) {
			reportLoadFailure(uuid, e);
		}

	}
	

	@Override
	public final void newGroupCreated(Group group) {
		removeStrokeCellsAndGroupCellsInGroup(group);
		IGroupCell cell = new GroupCell(group);
		getGroupCellMap().put(group.getUuid(), cell);
		getMainView().doDrawAsOptimized();
	}

	@Override
	public final void pastedGroupCreated(Group group) {
		// Unlike newGroupCreated, cells of the group's members are not removed first.
		getGroupCellMap().put(group.getUuid(), new GroupCell(group));
		getMainView().doDrawAsOptimized();
	}


	protected final void doDrawAsOptimized() {
		getMainView().doDrawAsOptimized();
	}

	/*
	 * ***********************************************
	 * Specific Mode/ State
	 * ***********************************************
	 */
	
	protected abstract void clearGroupCellSelection();
	
	protected abstract void fireEditorModeChangeEvent();
	
	protected abstract void fireGroupSelectionStateChangeEvent();

	protected abstract Node getNode();


	protected abstract void fireGroupDoubleTapEvent(IGroupCell cell);

	protected abstract void fireBackToMapEvent(boolean b);

	protected abstract MakeGroupSubController getMakeGroupSubController();
}
