/*
 * Builds a list of DrawingPath objects, each pairing a MyDrawingKey with a MyPath made from
 * strokes. Subclasses report groups through loadGroupList and ungrouped strokes through
 * loadStrokeList. createDrawingPathList first collects and sorts the groups, then lets a
 * DefaultStrokeCollector, built from the shared StrokeCollectorClosure, report each group's
 * strokes. After that it takes the strokes from loadStrokeList and keys them with a null group.
 * The one StrokePathGenenerator made in the constructor appends every stroke to its path.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.MyPath;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.StrokePathGenenerator;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class AbstractNodeOrGroupPathGenerator implements IPathGenerator {

	private final StrokeCollectorClosure mStrokeCollectorClosure;

	protected final StrokeCollectorClosure getStrokeCollectorClosure() {
		return this.mStrokeCollectorClosure;
	}

	/**
	 * Keeps the closure for the DefaultStrokeCollector made on each createDrawingPathList call,
	 * and builds one path generator from the option that every toPath call reuses.
	 */
	AbstractNodeOrGroupPathGenerator(
			final StrokeCollectorClosure strokeCollectorClosure,
			final StrokePathGeneneratorOption strokePathGeneneratorOption) {
		this.mStrokeCollectorClosure = strokeCollectorClosure;
		this.mStrokePathGen = new StrokePathGenenerator(
				strokePathGeneneratorOption);
	}

	/**
	 * Each stroke reported here becomes its own DrawingPath, keyed with a null group.
	 */
	abstract protected void loadStrokeList(final IStrokeCallbacker strokeCallbacker);

	/**
	 * The reported groups are sorted before use, so report order only matters for groups the
	 * comparator ranks equal, because Collections.sort is stable.
	 */
	abstract protected void loadGroupList(
			final IGroupForCellCallbacker groupForCellCallbacker);

	// ///////////////////////////////////////////////////////////////////////
	// private
	// ///////////////////////////////////////////////////////////////////////

	private MyPath toPath(final List<StrokeAndGroup> strokeAndGroupList) {
		// All strokes in the list go into one path, so a list of several strokes gives a single
		// combined path.
		final MyPath path = new MyPath();
		for (final StrokeAndGroup item : strokeAndGroupList) {
			this.mStrokePathGen.buildPath(path, item.getStroke());
		}
		return path;
	}

	private static MyDrawingKey toKey(
			final Stroke srcStroke, final IGroupForCell targetGroup) {
		return new MyDrawingKey(srcStroke, targetGroup);
	}

	/**
	 * Adds the stroke under its (stroke, group) key and creates the list on first use. A key that
	 * is already present adds to its existing list instead of replacing it.
	 */
	private void proc(
			final Map<MyDrawingKey, List<StrokeAndGroup>> drawingPathMap,
			final Stroke w, final IGroupForCell groupForCell) {
		final MyDrawingKey key0 = toKey(w, groupForCell);
		final List<StrokeAndGroup> list = drawingPathMap.get(key0);
		if (null != list) {
			list.add(new StrokeAndGroup(w, groupForCell));
		} else {
			final List<StrokeAndGroup> list2 = new ArrayList<StrokeAndGroup>();
			list2.add(new StrokeAndGroup(w, groupForCell));
			drawingPathMap.put(key0, list2);
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// from IPathGenerator
	// ///////////////////////////////////////////////////////////////////////

	private final StrokePathGenenerator mStrokePathGen;

	/**
	 * Static and shared by all instances; it is used only to order the loaded groups.
	 */
	private static Comparator<IGroupForCell> groupComparator = new GroupComparator();

	/**
	 * The groups passed to proc() are sorted.
	 */
	@Override
	public final List<DrawingPath> createDrawingPathList() {
		final List<DrawingPath> rlist = new ArrayList<DrawingPath>();

		final DefaultStrokeCollector defaultStrokeCollector = new DefaultStrokeCollector(
				mStrokeCollectorClosure);
		{
			// Groups are gathered into a list first so they can be sorted before any strokes are
			// collected.
			final List<IGroupForCell> groupList = new ArrayList<IGroupForCell>();
			loadGroupList(new IGroupForCellCallbacker() {
				@Override
				public void call(final IGroupForCell g) {
					groupList.add(g);
				}
			});

			Collections.sort(groupList, groupComparator);

			for (final IGroupForCell groupForCell : groupList) {

				defaultStrokeCollector.proc(
						groupForCell,

						new IDefaultStrokeCollectorObserver() {
							@Override
							public void call(final Stroke w) {
								// A new map is made for each reported stroke, so it holds only
								// that stroke's key and adds exactly one DrawingPath to rlist.
								final Map<MyDrawingKey, List<StrokeAndGroup>> drawingPathMap = new HashMap<MyDrawingKey, List<StrokeAndGroup>>();
								proc(drawingPathMap, w, groupForCell);

								final Set<Map.Entry<MyDrawingKey, List<StrokeAndGroup>>> entries = drawingPathMap
										.entrySet();

								for (final Map.Entry<MyDrawingKey, List<StrokeAndGroup>> entry : entries) {
									rlist.add(new DrawingPath(entry.getKey(),
											toPath(entry.getValue())));
								}
							}
						});
			}
		}
		{
			loadStrokeList(new IStrokeCallbacker() {
				@Override
				public void call(final Stroke w) {
					final Map<MyDrawingKey, List<StrokeAndGroup>> drawingPathMap = new HashMap<MyDrawingKey, List<StrokeAndGroup>>();

					// A null group marks the stroke as ungrouped in its key.
					proc(drawingPathMap, w, null);

					for (final Map.Entry<MyDrawingKey, List<StrokeAndGroup>> entry : drawingPathMap
							.entrySet()) {
						rlist.add(new DrawingPath(entry.getKey(),
								toPath(entry.getValue())));
					}
				}
			});
		}
		return rlist;
	}

}
