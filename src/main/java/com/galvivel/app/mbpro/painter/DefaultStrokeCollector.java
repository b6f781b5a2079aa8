/*
 * Walks a group tree depth-first and reports every stroke to an observer. Sorted subgroups are
 * visited before the group's own strokes, so nested strokes are reported first. Loading of
 * subgroups and strokes goes through the StrokeCollectorClosure.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class DefaultStrokeCollector {
	private final StrokeCollectorClosure mCl;
	private static Comparator<IGroupForCell> groupComparator = new GroupComparator();

	/**
	 * constructor
	 */
	DefaultStrokeCollector(
			StrokeCollectorClosure cl
			){
		mCl = cl;
	}

	final void proc(final IGroupForCell group,
			IDefaultStrokeCollectorObserver ob
			){
		// Wraps the observer so the recursion can add strokes as if to a list, without storing
		// them.
		DummyList strokeList = new DummyList(ob);
		recur(group, strokeList);
	}


	/**
	 * collects the strokes of the sorted subgroups first, then the strokes of the group itself
	 * @param group
	 * @param strokeList
	 */
	private final void recur(final IGroupForCell group, final DummyList strokeList) {
		{
			final List<Group> groupList = new ArrayList<Group>();

			mCl.loadGroupListInGroup(group, new IGroupCallbacker() {
				@Override
				public final void call(Group subgroup) {
					groupList.add(subgroup);
				}
			});

			// Sorting makes the visiting order, and so the stroke order, independent of the order
			// in which the closure returns subgroups.
			Collections.sort( groupList, groupComparator);

			for( final IGroupForCell subgroup:groupList) {
				recur(subgroup, strokeList);
			}
		}

		{
			mCl.loadStrokeListInGroup(group, new IStrokeCallbacker() {
				@Override
				public final void call(Stroke currentStroke) {
					strokeList.add(currentStroke);
				}
			});
		}
	}
}
