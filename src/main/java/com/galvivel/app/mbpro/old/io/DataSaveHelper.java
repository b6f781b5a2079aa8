/*
 * Walks a page's tree depth first and hands each loaded object to the closure stored in cl. The
 * walk goes from the page to its nodes. Under each node come its strokes and then its groups. Each
 * group's strokes come before its subgroups, recursing to any depth. An object is always written
 * before its children. Both entry points set cl before walking. The cloud variant also writes the
 * page itself first, while the 1.2 variant writes only the descendants.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.Stroke;

import java.util.List;

class DataSaveHelper{

	/**
	 * Set by each entry point before procData runs; the procData methods read it, so they must not
	 * be reached any other way.
	 */
	private DataSaveClosure cl;
	private final MainData mainData;

	DataSaveHelper(final MainData mainData){
		this.mainData = mainData;
	}
	
	//
	// for version cloud
	//
	public final void procForJsonWriterForCloud(
			final Page targetPage,
			final DataSaveClosure cl){
		this.cl = cl;
		cl.call(targetPage); // write page data itself
		procData(targetPage);
	}
	
	public final void procForVersion122(
			final Page targetPage,
			final DataSaveClosure cl){
		this.cl = cl;
		procData(targetPage);
	}
	
	private void procData(final Group group){
	
		/* write stroke data */
		{
			final StrokeUuidListInGroupCallable sugc = 
					new StrokeUuidListInGroupCallable(mainData, group);
			// At each level strokes are written before subgroups, which fixes the order of entries
			// in the output list.
			final List<String> strokeUuidList = sugc.call();
for(final String strokeUuid : strokeUuidList){	
	// The loaded stroke goes straight to the closure; a null result is ignored there rather than
	// failing the walk.
	final Stroke strokeTmp = Stroke.load(mainData, strokeUuid);
	cl.call(strokeTmp);
}
		}

		/* write sub-group data */
		{
			final GroupUuidListInGroupCallable gugc = new GroupUuidListInGroupCallable(mainData, group);
			final List<String> tmpGroupUuidList = gugc.call();
for(String groupUuid : tmpGroupUuidList){		

	final Group tmpGroup = Group.load(mainData, groupUuid);
	
	/* write group data */
	cl.call(tmpGroup);
	
	/* recurse into the group's children */
	procData(tmpGroup);		
}
		}
	
	}
	
private void procData(final Node node){
		
		/* write stroke data */
		{
			final StrokeUuidListInNode sc = new StrokeUuidListInNode(mainData, node);
			final List<String> strokeUuidList = sc.call();
			
for(String strokeUuid : strokeUuidList){
	
	final Stroke strokeTmp = Stroke.load(mainData, strokeUuid);
	cl.call(strokeTmp);
}
		}

		/* write group data */
		{
			final GroupUuidListInNodeCallable tGroupc = new GroupUuidListInNodeCallable(mainData, node);
			final List<String> groupUuidList = tGroupc.call();
for(String groupUuid : groupUuidList){
	final Group tmpGroup = Group.load(mainData, groupUuid);
	
	/* write data json */
	cl.call(tmpGroup);
	
	/* recurse into the group's children */
	procData(tmpGroup);
}
		}
	
	}
	
	
	private void procData(final Page page){
		
		/* write child node data */
		final List<String> nodeUuidList = 
				new NodeUuidListInPageCallable(mainData, page).call();
		for(String nodeUuid : nodeUuidList){

			// Each node is written before its strokes and groups, so a reader sees a node before
			// anything under it.
			final Node node = Node.load(mainData, nodeUuid);		

			/* write node json */
			cl.call(node);
			
			/* recurse into the node's children */
			procData(node);
		}
   }
}
