/*
 * Finds a node's parent by scanning the given set for the node's parent UUID. Main and default
 * center nodes get null, as does a node whose parent is not in the set.
 */
package com.galvivel.app.mbpro.preview;

import com.galvivel.app.mbpro.db.model.Node;

import java.util.Set;

public class BranchBuilderUtils {

	public static Node getParent(Set<Node> nodeSet, Node node){
		if(isTypeCenter(node)){
			return null;
		}
		final String parentNodeUuid=node.getParentNodeUuid();
		for(Node n : nodeSet){
			if(n.getUuid().equals(parentNodeUuid)){
				return n;
			}
		}
		return null;
	}
	public static boolean isTypeCenter(Node node){
		return node.isTypeMainCenter() || node.isTypeDefaultCenter();
	}
}
