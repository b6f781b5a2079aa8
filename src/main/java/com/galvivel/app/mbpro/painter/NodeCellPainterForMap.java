/*
 * Public painter for map cells that hands drawing to a NodeCellPainterCoreForMap and keeps the
 * core's theme in step with the board. The theme is applied once at construction and again on each
 * model change event. Drawing holds the cell's monitor for the whole core call.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

/**
 * 
 * {@link INodeCellPainter} for the map
 * 
 */
public class NodeCellPainterForMap implements INodeCellPainter {

	private final NodeCellPainterCoreForMap mNodeCellPainterCore;

	public NodeCellPainterForMap(final BaseBoardView boardView) {
		mNodeCellPainterCore = new NodeCellPainterCoreForMap(boardView,
				boardView.getMapViewController().getCanvasMatrix());

		boardView.addModelChangeListener(new BoardViewModelChangeListener() {
			@Override
			public void modelChanged(final Page page) {
				applyThemeConfig(page);
			}

		});
		applyThemeConfig(boardView.getPage());
	}

	public final void setNodeHandleEnabled(final boolean bool) {
		mNodeCellPainterCore.setNodeHandleEnabled(bool);
	}

	public final boolean isNodeHandleEnabled() {
		return mNodeCellPainterCore.isNodeHandleEnabled();
	}

	/**
	 * sync the theme config with the page, or use the default theme config
	 * when there is no page
	 */
	private void applyThemeConfig(final Page page) {
		if (page != null) {
			mNodeCellPainterCore.setThemeConfig2(page.getThemeConfig());
		} else {
			// With no page, a factory-made theme replaces the previous one, so the core never
			// keeps an old page's theme.
			mNodeCellPainterCore.setThemeConfig2(XThemeConfigFactory
					.createThemeConfig(""));
		}
	}

	public final void clearCache() {
		mNodeCellPainterCore.clearCache();
	}

	@Override
	public final void onMyDraw(final Canvas canvas, final INodeCell cell) {
		// Locking on the cell means two threads painting the same cell through this painter run
		// one after the other.
		synchronized (cell) {
			mNodeCellPainterCore.onMyDraw(canvas, cell);
		}
	}
}
