package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Stroke;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Uuids of the strokes of the node that are in no group, removed ones left out.
 */
class StrokeUuidListInNode implements Callable<List<String>>{
	
	private final MainData mainData;
	private final Node node;
	
	StrokeUuidListInNode(final MainData mainData, final Node node){
		this.mainData = mainData;
		this.node = node;
	}
	
	@Override
	public List<String> call(){
		return Stroke.getUuidList(mainData, node);
	}
}
