/*
 * Wraps Node.getUuidList for one page as a Callable, so the lookup can run on an executor thread
 * and its list come back through a Future; both inputs are fixed at construction.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.Node;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Uuids of the nodes of the page, removed ones left out.
 */
class NodeUuidListInPageCallable implements Callable<List<String>>{
	
	private final MainData mainData;
	private final Page page;
	
	NodeUuidListInPageCallable(final MainData mainData, final Page page){
		this.mainData = mainData;
		this.page = page;
	}
	
	@Override
	public List<String> call(){
		return Node.getUuidList(mainData, page);
	}
}
