/*
 * Walks the node tree in the input JSON depth-first from the main center node and turns it into
 * model objects delivered through a callback. Each node is emitted first, then the strokes built
 * from its drawing, then its children, so a parent always precedes its descendants. Before the
 * walk, a separate pass with ModelParserHelper counts all nodes, and that count is passed with
 * every node callback as the progress denominator. proc must set page and callback before recur
 * runs.
 */
package com.galvivel.app.mbpro.classic;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.classic.model.IPage;
import com.galvivel.app.mbpro.classic.model.MPoint;
import com.galvivel.app.mbpro.classic.model.Node;
import com.galvivel.app.mbpro.classic.model.Stroke;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ModelParser {
	private static float RATE = 0.68f;
	/**
	 * With RATE 0.68 the scales are 2.04 for canvas geometry, 0.34 for drawing points and 1.7 for
	 * stroke width; a node x of 100 becomes 204.
	 */
	private static float CONVERT_CANVAS_SCALE = 3.0f * RATE;
	private static float CONVERT_DRAWING_SCALE = 0.5f * RATE;
	private static float CONVERT_STROKE_WIDTH_SCALE = 2.5f * RATE;

	/**
	 * This is the total from the counting pass, and it is the same for every node callback.
	 */
	private int nodeTotalCount;
	private ICallback callback;
	private IPage page;

	private void recur(XNode node) {
		recur(node, null);
	}

	/**
	 * The child's parent id comes from the same XNode instance whose lazily generated uuid was
	 * already assigned to the parent Node, so the ids match. The root gets parent id "0" and the
	 * main-center flag.
	 */
	private void recur(XNode node, XNode parentNode) {
		Node mbNode = Node.getInstance(page.getUuid());
		mbNode.setUuid(node.getUuid());
		mbNode.setBranchColor(node.getLineColor());
		mbNode.setBorderColor(Color.BLACK);
		mbNode.setCanvasDx(0.0f);
		mbNode.setCanvasDy(0.0f);
		if (parentNode == null) {
			mbNode.setTypeMainCenter(true);
			mbNode.setParentNodeUuid("0");
		} else {
			mbNode.setTypeMainCenter(false);
			mbNode.setParentNodeUuid(parentNode.getUuid());
		}
		mbNode.setCanvasScale(1.0f);
		mbNode.setX(node.getX() * CONVERT_CANVAS_SCALE);
		mbNode.setY(node.getY() * CONVERT_CANVAS_SCALE);
		mbNode.setWidth(node.getWidth() * CONVERT_CANVAS_SCALE);
		mbNode.setHeight(node.getHeight() * CONVERT_CANVAS_SCALE);

		callback.call(nodeTotalCount, mbNode);

		final int penColor = node.getDrawingColor();
		final float penSize = node.getDrawingWidth()
		        * CONVERT_STROKE_WIDTH_SCALE;
		List<Stroke> strokeList = createStrokeList(node.getDrawing(), mbNode,
		        penColor, penSize);
		for (Stroke data : strokeList) {
			callback.call(-1, data);
		}
		for (XNode subNode : node.getSubNodeList()) {
			recur(subNode, node);
		}
	}

	/**
	 * Merges consecutive lines whose end equals the next line's start into one stroke. Lines
	 * (0,0)-(1,1), (1,1)-(2,0) and (5,5)-(6,6) give strokes [(0,0),(1,1),(2,0)] and [(5,5),(6,6)],
	 * before scaling by fix.
	 */
	public List<Stroke> createStrokeList(XDrawing drawing, Node node,
	        int penColor, float penSize) {
		List<Stroke> strokeList = new ArrayList<Stroke>();
		final int size = drawing.getLineList().size();
		Stroke stroke = null;
		for (int i = 0; i < size; i++) {
			if (stroke == null) {
				stroke = Stroke.getInstance(node, penColor, penSize,
				        new ArrayList<MPoint>());
				strokeList.add(stroke);
			}
			XLine line = drawing.getLineList().get(i);
			stroke.getPointList().add(
			        fix(new MPoint(line.getX0(), line.getY0())));
			if (i < size - 1) {
				XLine nextLine = drawing.getLineList().get(i + 1);
				boolean isCont = line.getX1() == nextLine.getX0()
				        && line.getY1() == nextLine.getY0();
				if (!isCont) {
					stroke.getPointList().add(
					        fix(new MPoint(line.getX1(), line.getY1())));
				} else {
					// connected lines stay in the same stroke
					continue;
				}
			} else {
				stroke.getPointList().add(
				        fix(new MPoint(line.getX1(), line.getY1())));
			}
			// Clearing the stroke makes the next line start a new one; the continue branch skips
			// this step so the stroke stays open.
			stroke = null;
		}
		return strokeList;
	}

	/**
	 * Returns a new point and leaves the argument unchanged; (10,20) becomes (3.4,6.8).
	 */
	public static MPoint fix(MPoint p) {
		return new MPoint(p.x * CONVERT_DRAWING_SCALE, p.y
		        * CONVERT_DRAWING_SCALE);
	}

	/**
	 * The input file is read twice, once for counting and once here. Any exception ends the walk
	 * silently, and entries already passed to the callback stay emitted.
	 */
	public void proc(final File inputFile, IPage page, ICallback callback) {
		this.page = page;
		this.callback = callback;
		nodeTotalCount = new ModelParserHelper().getNodeTotalCount(inputFile,
		        page);
		FileReader in = null;
		try {

			in = new FileReader(inputFile);
			JsonObject jsonObj = JsonReadUtils.toJsonObject(in);
			XNodeData nodeData = new XNodeData();
			nodeData.setObj(JsonReadUtils.getJsonObject(jsonObj, "nodeData"));

			recur(nodeData.getMainCenterNode());
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
