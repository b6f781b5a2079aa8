/*
 * Counts every node in the input file's tree, including the main center node, by reading the file
 * and recursing through each sub-node list. The count is reset per call, so a parse failure
 * partway through returns only the nodes counted so far.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.classic.model.IPage;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.File;
import java.io.FileReader;

class ModelParserHelper {
	private IPage page;
	private int nodeCount;

	private void recur(XNode node) {
		recur(node, null);
	}

	private void recur(XNode node, XNode parentNode) {
		nodeCount++;
		for (XNode subNode : node.getSubNodeList()) {
			recur(subNode, node);
		}
	}

	public final int getNodeTotalCount(final File inputFile, IPage page) {
		proc(inputFile, page);
		return nodeCount;
	}

	private void proc(final File inputFile, IPage page) {
		this.page = page;
		this.nodeCount = 0;
		try (FileReader in = new FileReader(inputFile)) {
			JsonObject jsonObj = JsonReadUtils.toJsonObject(in);
			XNodeData nodeData = new XNodeData();
			nodeData.setObj(JsonReadUtils.getJsonObject(jsonObj, "nodeData"));
			recur(nodeData.getMainCenterNode());
		} catch (Exception e) {
		}
	}
}
