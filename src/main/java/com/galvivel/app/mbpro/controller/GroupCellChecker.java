/*
 * Finds the group cells that a stroke being drawn for group creation passes through. It reads the
 * in-progress stroke's points from MakeGroupService under that service's lock and maps them from
 * device to virtual canvas coordinates. It then tests each group cell's bounds against the points.
 * The result is always a new list, which is empty when no action is running or the stroke has too
 * few points.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.service.MakeGroupService;
import com.galvivel.app.mbpro.utils.PointUtils;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupCellChecker {

	/**
	 * EditorViewController
	 */
	private final BaseEditorViewController mEditorViewController;

	/**
	 * コンストラクタ
	 * 
	 * @param vc
	 */
	public GroupCellChecker(final BaseEditorViewController vc) {
		mEditorViewController = vc;
	}

	/**
	 * 描画中のストロークが通過するグループセルのリストを返す
	 * 
	 * @param subController
	 * @return
	 */
	public final List<IGroupCell> findGroupCellList(
			final MakeGroupSubController subController) {
		final MakeGroupService service = subController.getMakeGroupService();
		float[] pointList = null;
		synchronized (service) {
			// Only the array reference is read under the lock; the points are copied and mapped
			// afterwards without holding it.
			if (service.isActionStarted()) {
				pointList = service.getStrokeCell().getPts();
			}
		}
		// At least three points are required; for example, a 6-float array holds three points and
		// passes, while 4 floats do not.
		if (pointList != null && pointList.length / 2 > 2) {
			final ICanvasMatrix cm = mEditorViewController.getCanvasMatrix();

			// ポイントリストをデバイス座標系から仮想キャンバス座標系に変換し直す
			final float[] newPointList = PointUtils.copyPts(pointList);
			{
				final Matrix m = new Matrix();
				cm.buildMatrixFromDeviceToVirtual(m);
				m.mapPoints(newPointList);
			}

			final float startX = newPointList[0];
			final float startY = newPointList[1];
			final float endX = newPointList[newPointList.length - 2];
			final float endY = newPointList[newPointList.length - 1];

			final List<IGroupCell> newList = new ArrayList<IGroupCell>();
			{
				for (Map.Entry<String, IGroupCell> entry : mEditorViewController
						.getGroupCellMap().entrySet()) {
					IGroupCell v = entry.getValue();
					// The end points are tested first. The scan after them stops at the first
					// contained point, so each cell is added at most once.
					final RectF rect = v.getBounds();
					// まず開始点と終点を含むかから判定する
					if (rect.contains(startX, startY)
							|| rect.contains(endX, endY)) {
						newList.add(v);
					} else {
						for (int i = 0, j = newPointList.length / 2; i < j; i++) {
							final float x = newPointList[i * 2];
							final float y = newPointList[i * 2 + 1];
							if (rect.contains(x, y)) {
								newList.add(v);
								// endforから抜ける
								break;
							}
						}
					}
				}
			}
			return newList;
		}
		return new ArrayList<IGroupCell>();
	}
}
