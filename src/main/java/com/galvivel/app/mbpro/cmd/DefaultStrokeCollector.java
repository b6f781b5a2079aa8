/*
 * Collects all strokes under a group, at any depth, by loading them from the main data. recur
 * handles child groups before the group's own strokes. For example, if group A holds stroke s1 and
 * subgroup B, and B holds s2, the list is s2 then s1. Nothing is copied or saved, and the result
 * is one flat list.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class DefaultStrokeCollector implements Callable<List<Stroke>> {

    DefaultStrokeCollector(XMainData mainData, Group group) {
	this.mainData = mainData;
	this.group = group;
    }

    @Override
    public final List<Stroke> call() {
	List<Stroke> retList = new ArrayList<Stroke>();
	this.recur(this.group, retList);
	return retList;
    }

    private final void recur(Group group, List<Stroke> paramRetList) {
	/** process child group(s). */
	{
	    List<String> groupUuidList = Group.getGroupUuidListInGroup(
		    this.mainData, group);
	    // All child groups are loaded before any of them is descended into.
	    List<Group> groupList = new ArrayList<Group>();
	    for (String groupUuid : groupUuidList) {
		Group loadedGroup = Group.load(this.mainData, groupUuid);
		groupList.add(loadedGroup);
	    }
	    for (Group childGroup : groupList) {
		this.recur(childGroup, paramRetList);
	    }
	}

	/** process stroke(s) in this group. */
	{
	    List<String> strokeUuidList = Stroke
		    .getStrokeUuidListInGroup(this.mainData, group);
	    for (String strokeUuid : strokeUuidList) {
		Stroke stroke = Stroke.load(this.mainData, strokeUuid);
		paramRetList.add(stroke);
	    }
	}
    }

    private final XMainData mainData;
    private final Group group;

}
