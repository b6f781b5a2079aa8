/*
 * Indexes a page's nodes by parent uuid once, at construction, and answers child counts and child
 * lists from that index, so later changes to the page are not seen. Center-type nodes are never
 * listed as children.
 */
package com.galvivel.app.mbpro.pdf;

import com.galvivel.app.mbpro.pdf.m.INodeCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.XNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BranchBuilderUtils {
	
	private final List<XNode> nodeList = new ArrayList<XNode>();
	private final Map<String, List<XNode>> cache;
	
	BranchBuilderUtils(IPage page){
		page.eachNode(new INodeCallbacker(){
			@Override
			public void call(XNode node) {
				nodeList.add(node);
			}	
		});
		cache = new HashMap<String, List<XNode>>();
		createCache(nodeList, cache);
	}
	
	private static void createCache(final List<XNode> nodeList,
			final Map<String, List<XNode>> cache) {
		// One list per parent uuid, in page iteration order; the first child found for a parent
		// creates its list.
		for (final XNode x : nodeList) {
			if (x.isTypeCenter()) {
				continue;
			}
			final String parentUuid = x.getParentNodeUuid();
			if (cache.get(parentUuid) == null) {
				final List<XNode> list = new ArrayList<XNode>();
				list.add(x);
				cache.put(parentUuid, list);
				continue;
			}
			cache.get(parentUuid).add(x);
		}
	}
	
	public static boolean isTypeCenter(XNode x){
		if(x.isTypeMainCenter()){
			return true;
		}
		if(x.isTypeDefaultCenter()){
			return true;
		}		
		return false;
	}
	
	public int getChildCount(XNode x){
		final String nodeUuid = x.getUuid();
		if (cache.get(nodeUuid) == null) {
			return 0;
		}
		return cache.get(nodeUuid).size();
	}
	/**
	 * Returns the cached list itself, so changing it changes the index; a node without children
	 * gets a new empty list.
	 */
	public List<XNode> getChildNodeList(XNode x){
		final String nodeUuid = x.getUuid();
		if (cache.get(nodeUuid) == null) {
			return new ArrayList<XNode>();
		}
		return cache.get(nodeUuid);
	}
	/**
	 * Collects descendants depth first, each child followed by its subtree; two children, one of
	 * which has three, give five.
	 */
	private void eachNodeRecur(List<XNode> list, XNode x){
		List<XNode> childList = getChildNodeList(x);
		for(XNode child : childList){
			list.add(child);
			eachNodeRecur(list, child);
		}
	}			
	public int getAllChildrenCount(XNode x) {
		List<XNode> list = new ArrayList<XNode>();
		eachNodeRecur(list, x);
		return list.size();
	}
}
