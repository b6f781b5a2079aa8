package com.galvivel.app.mbpro.preview;

import com.galvivel.app.mbpro.db.model.Node;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every node is dirty, that is still to be drawn, until it is marked done; clear makes all nodes
 * dirty again. Branch and node drawing are tracked apart.
 */
class NodeDirtyManager {

	private final Set<Node> mBranchDrawnSet = Collections
			.newSetFromMap(new ConcurrentHashMap<Node, Boolean>());

	private final Set<Node> mNodeDrawnSet = Collections
			.newSetFromMap(new ConcurrentHashMap<Node, Boolean>());

	final void clear() {
		mBranchDrawnSet.clear();
		mNodeDrawnSet.clear();
	}

	final boolean isDirtyForBranchDrawing(Node node) {
		return !mBranchDrawnSet.contains(node);
	}

	final void setNodeAsDirtyFalseForBranchDrawing(Node node) {
		mBranchDrawnSet.add(node);
	}

	final boolean isDirtyForNodeDrawing(Node node) {
		return !mNodeDrawnSet.contains(node);
	}

	final void setNodeAsDirtyFalseForNodeDrawing(Node node) {
		mNodeDrawnSet.add(node);
	}
}
