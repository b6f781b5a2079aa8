package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Uuids of the sub-groups directly in the group, removed ones left out.
 */
class GroupUuidListInGroupCallable implements Callable<List<String>>{
	
	private final MainData mainData;
	private final Group group;
	
	GroupUuidListInGroupCallable(final MainData mainData, final Group group){
		this.mainData = mainData;
		this.group = group;
	}
	
	@Override
	public List<String> call(){
		return Group.getGroupUuidListInGroup(mainData, group);
	}
}
