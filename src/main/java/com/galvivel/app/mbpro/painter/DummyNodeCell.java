/*
 * Snapshot of a node cell's bounds and center flag. The bounds are copied into its own rectangle,
 * so later changes to the cell do not affect the snapshot.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.RectF;

import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCellHelper;

public class DummyNodeCell {
	public final RectF getBounds(){return mBounds;}
	public final boolean isTypeCenter(){return mTypeCenter;}
	public final boolean isInvalid(){return mInvalid;}

	private final RectF mBounds;

	private final boolean mTypeCenter;
	private final boolean mInvalid;

	public static DummyNodeCell getInstance(INodeCell nodeCell){

		return new DummyNodeCell(
				nodeCell.getBounds(),
				nodeCell.isTypeCenter());
	}

	public DummyNodeCell(
			RectF bounds,
			boolean typeCenter){
		// A null bounds marks the snapshot invalid and leaves an empty rectangle, so getBounds
		// never returns null.
		mInvalid = (bounds==null);
		mBounds = new RectF();
		if( bounds != null ){
			mBounds.set(bounds);
		}

		mTypeCenter = typeCenter;
	}

	public RectF getLeftPlusBounds(){ return NodeCellHelper.createLeftPlusBounds(mBounds); }
	public RectF getRightPlusBounds(){ return NodeCellHelper.createRightPlusBounds(mBounds); }


}
