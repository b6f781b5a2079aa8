/*
 * Walks a group and its nested groups depth first and passes each stroke found straight to a
 * callback; nothing is kept.
 */
package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.IGroupCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.XGroup;
import com.galvivel.app.mbpro.pdf.m.XStroke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DefaultStrokeCollector {

	private static GroupComparator groupComparator = new GroupComparator();
	
	private IPage mPage;
	
	DefaultStrokeCollector(IPage page){
		mPage = page;
	}
	
	public final void proc(XGroup group, IStrokeCallbacker strokeCallbacker) {
		final DummyList strokeList = new DummyList(strokeCallbacker);
		recur(group, strokeList);
	}

	/**
	 * Nested groups are sorted with the shared comparator and walked before this group's own
	 * strokes, so those strokes come last and draw on top.
	 */
	private void recur(XGroup group, final DummyList strokeList) {
		final List<XGroup> reuseGroupList2 = new ArrayList<XGroup>();
		mPage.findGroupInTheGroup(group.getUuid(),
				new IGroupCallbacker() {
					@Override
					public final void call(XGroup x) {
						reuseGroupList2.add(x);
					}
				});
		Collections.sort(reuseGroupList2, groupComparator);

		for (XGroup x : reuseGroupList2) {
			recur(x, strokeList);
		}

		mPage.findStrokeInTheGroup(group.getUuid(),
				new IStrokeCallbacker() {
					@Override
					public final void call(XStroke x) {
						strokeList.add(x);
					}
				});
	}
}
