/*
 * Finds which stroke cells in a fixed list overlap the stroke currently held by MakeGroupService,
 * and passes each match to a collector callback. Each cell's bounds are mapped to device
 * coordinates through the editor's canvas matrix. A cell matches when any point of that stroke
 * falls inside its mapped bounds.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.controller.BaseEditorViewController;
import com.galvivel.app.mbpro.view.IStrokeCell;

import java.util.ArrayList;
import java.util.List;

class XStrokeCellCollectionService {

	private final MakeGroupService mMakeGroupService;
	private final BaseEditorViewController mEditorViewController;
	private final List<IStrokeCell> mStrokeCellList;
	private final RectF mReuseRect;

	XStrokeCellCollectionService(final MakeGroupService makeGroupService,
			final BaseEditorViewController editorViewController,
			final List<IStrokeCell> strokeCellList) {
		mMakeGroupService = makeGroupService;
		mEditorViewController = editorViewController;
		mStrokeCellList = strokeCellList;
		mReuseRect = new RectF();
	}

	/**
	 * Always returns the same mReuseRect, so each call overwrites the previous result, which must
	 * be used before the next call.
	 */
	private RectF virtualToDevice(final IStrokeCell sc) {
		final ICanvasMatrix canvasMatrix = mEditorViewController
				.getCanvasMatrix();
		RectF bounds = sc.getBounds(canvasMatrix.getObjectTranslation());
		RectF deviceBounds = canvasMatrix.virtualToDevice(bounds);
		mReuseRect.set(deviceBounds.left, deviceBounds.top, deviceBounds.right,
				deviceBounds.bottom);
		return mReuseRect;
	}

	public final void proc(final XStrokeCellCollector xStrokeCellCollector) {

		List<IStrokeCell> list = new ArrayList<>();
		for (final IStrokeCell sc : mStrokeCellList) {

			{
				final RectF rect = virtualToDevice(sc);
				// pts holds alternating x,y values. For example, a length of 6 gives the points
				// (pts[0],pts[1]), (pts[2],pts[3]) and (pts[4],pts[5]), and the integer division
				// drops an odd trailing value.
				float[] pts = mMakeGroupService.getStrokeCell().getPts();
				{
					final int len = pts.length / 2;
					for (int j = 0; j < len; ++j) {
						int ix = j * 2;
						if (rect.contains(pts[ix], pts[ix + 1])) {
							list.add(sc);
							// Stops at the first point that falls inside, so each cell is added at
							// most once.
							break;
						}
					}
				}
			}
		}

		// Matches are gathered first, so the collector runs only after the whole scan has
		// finished.
		for (IStrokeCell sc : list) {
			xStrokeCellCollector.call(sc);
		}
	}
}
