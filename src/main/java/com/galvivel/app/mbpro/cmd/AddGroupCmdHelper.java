/*
 * Decides which strokes and groups a selection polygon picks out, and whether grouping them is
 * allowed. Stroke points and group centers are held in virtual coordinates. Each one is mapped to
 * device coordinates through the canvas matrix before it is tested, and the polygon itself is
 * tested in that device space. valid combines both lookups: it rejects an empty selection and a
 * selection of a single group with no strokes, and accepts everything else.
 */
package com.galvivel.app.mbpro.cmd;

import android.graphics.Matrix;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.IPolygon;
import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.utils.PointUtils;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddGroupCmdHelper {

	/**
	 * 
	 * @param cmd
	 * @param polygon
	 * @return True if the group cmd can be created.
	 */
	public static boolean valid(IBaseEditorViewControllerForCmd cmd,
			IPolygon polygon) {
		List<String> strokeUuidList = findStrokeUuidListInPolygon(cmd, polygon);
		List<String> groupUuidList = findGroupUuidListInPolygon(cmd, polygon);

		// With 0 strokes and 1 group the result is false. With 0 strokes and 2 groups, or with any
		// stroke, the checks below return true.
		if (strokeUuidList.size() == 0 && groupUuidList.size() == 1) {
			/** もし 1つのグループだけが選択されているのならば、
			 * このエクスペリエンスは行わない。
			 */
			return false;
		}

		if (strokeUuidList.size() == 0 && groupUuidList.size() == 0) {
			/** 1つも選択されていない場合は、このエクスペリエンスは行わない。
			 */
			return false;
		}

		// By this point at least one list is non-empty, so this branch decides the result.
		if ( strokeUuidList.size()>0 || groupUuidList.size()>0) {
			return true;
		}
		return false;
	}

	
	/**
	 * 
	 * @param cmd
	 * @param polygon
	 * @return
	 *            A list of stroke UUID contained in the polygon or intersected
	 *            with the polygon.
	 */
	public static List<String> findStrokeUuidListInPolygon(
			IBaseEditorViewControllerForCmd cmd, IPolygon polygon) {
		List<String> ret = new ArrayList<String>();
		for (Map.Entry<String, IStrokeCell> entry : cmd.getStrokeCellMap()
				.entrySet()) {
			IStrokeCell strokeCell = entry.getValue();
			// The stroke's points are converted to device space first, so they match the space the
			// polygon is tested in.
			if (polygon
					.contains(virtualToDevice(cmd, strokeCell.getPts()))) {
				// The uuid comes from the stroke object, not from the map key.
				ret.add(strokeCell.getStroke().getUuid());
			}
		}
		return ret;
	}

	private static float[] virtualToDevice(IBaseEditorViewControllerForCmd cmd, float[] pts) {
		// A new Matrix is filled with the virtual-to-device transform on each call. mapPoints
		// overwrites the array it is given, so it works on a copy and the cell's own points stay
		// in virtual space.
		ICanvasMatrix m = cmd.getCanvasMatrix();
		Matrix mt = new Matrix();
		m.buildMatrixFromVirtualToDevice(mt);
		float[] ret = PointUtils.copyPts(pts);
		mt.mapPoints(ret);
		return ret;
	}

	/**
	 * 
	 * @param cmd
	 * @param polygon
	 * 
	 * @return
	 *            A list of group UUID contained in the polygon or intersected
	 *            with the polygon.
	 */
	public static List<String> findGroupUuidListInPolygon(
			IBaseEditorViewControllerForCmd cmd, IPolygon polygon) {
		List<String> ret = new ArrayList<String>();
		for (Map.Entry<String, IGroupCell> entry : cmd.getGroupCellMap()
				.entrySet()) {
			if (containsInPolygon(cmd, polygon, entry.getValue())) {
				// Here the map key is taken as the group's uuid.
				ret.add(entry.getKey());
			}
		}
		return ret;
	}

	public static boolean containsInPolygon(
			IBaseEditorViewControllerForCmd cmd, IPolygon polygon,
			IGroupCell groupCell) {
		// Only the group's center (x, y) goes through the matrix; its width and height are
		// multiplied by the canvas scale alone. For example, with the center mapped to (100, 50),
		// a scale of 2, a width of 30 and a height of 20, the box runs from (70, 30) to (130, 70).
		ICanvasMatrix m = cmd.getCanvasMatrix();

		IGroupForCell g = groupCell.getGroup();

		Matrix mt = new Matrix();
		m.buildMatrixFromVirtualToDevice(mt);
		
		float[] pts = new float[2];
		pts[0] = g.getX();
		pts[1] = g.getY();
		mt.mapPoints(pts);

		float sc = m.getScale();
		
		float width = sc * g.getWidth();
		float height = sc * g.getHeight();
		float left = pts[0] - width/2f;
		float top = pts[1] - height/2f;
		float right = left + width;
		float bottom = top + height;
		
		// The group counts as picked when all four corners of that box are in the polygon.
		return polygon.contains(left, top)
				&& polygon.contains(right, top)
				&& polygon.contains(right, bottom)
				&& polygon.contains(left, bottom);
	}

}
