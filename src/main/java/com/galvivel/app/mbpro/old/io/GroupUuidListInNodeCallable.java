package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Group;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Uuids of the top-level groups of the node, removed ones left out.
 */
class GroupUuidListInNodeCallable implements Callable<List<String>>{
	
	private final MainData mainData;
	private final Node node;
	
	GroupUuidListInNodeCallable(final MainData mainData, final Node node){
		this.mainData = mainData;
		this.node = node;
	}
	
	@Override
	public List<String> call(){
		return Group.getUuidList(mainData, node);
	}
}
