/*
 * Computes the rectangle that encloses every node of one page. proc loads the page's nodes from
 * the data source's main data through NodeHelper, passing itself as the cancel check. For each
 * node the callback widens four shared fields, taking the minimum of left and top and the maximum
 * of right and bottom. A page with no nodes, or a cancelled load, yields an empty RectF.
 */
package com.galvivel.app.mbpro.preview;

import android.graphics.RectF;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.ICancelable;
import com.galvivel.app.mbpro.db.model.ISimpleNodeCallbacker;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.SimpleNode;

abstract class AbstractMyPreviewBoundsUtils implements ICancelable{
	private final IDataSource mDs;
	private final Page mPage;
	/**
	 * Null until the first node arrives, so that node's bounds seed each field instead of a zero.
	 * These fields are not reset between proc calls.
	 */
	private Float left, top, right, bottom;
	AbstractMyPreviewBoundsUtils(IDataSource ds, Page page) {
		this.mDs=ds;
		this.mPage=page;
	}

	/**
	 * 全てのノードの意味的left, top, right, bottom を求める
	 */
	private final float calcLeft(SimpleNode node) {
		if (left == null) {
			return node.getBounds().left;
		} else {
			return Math.min(node.getBounds().left, left);
		}
	}

	private final float calcTop(SimpleNode node) {
		if (top == null) {
			return node.getBounds().top;
		} else {
			return Math.min(node.getBounds().top, top);
		}
	}

	private final float calcRight(SimpleNode node) {
		if (right == null) {
			return node.getBounds().right;
		} else {
			return Math.max(node.getBounds().right, right);
		}
	}

	private final float calcBottom(SimpleNode node) {
		if (bottom == null) {
			return node.getBounds().bottom;
		} else {
			return Math.max(node.getBounds().bottom, bottom);
		}
	}
	final RectF proc(){
		NodeHelper.loadSimpleNodeList(mDs.getMainData(), mPage,
				new ISimpleNodeCallbacker() {
					@Override
					public void call(SimpleNode node) {
						left = calcLeft(node);
						top = calcTop(node);
						right = calcRight(node);
						bottom = calcBottom(node);
					}
				}, this);
		// Example: nodes (0,0,10,5) and (-3,2,4,20) give (-3,0,10,20).
		if (isCanceled() || left == null || top == null || right == null
				|| bottom == null) {
			return new RectF();
		}
		return new RectF(left, top, right, bottom);
	}

}
