/*
 * Builds rectangles for node bounds and plus handles, and each call returns a new RectF. A plus
 * handle is a PLUS_HANDLE_WIDTH by PLUS_HANDLE_HEIGHT box centered on the node's left or right
 * edge. The Node overloads take the vertical center from node.getY(), while the RectF overloads
 * use the midpoint of top and bottom. The translated variants build the untranslated rectangle
 * first, then shift it by ot.dx and ot.dy.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.MRes;

/**
 * a collection of static method for NodeCell 
 *
 */
public class NodeCellHelper {

	/**
	 * Pure shift with no scaling, so width and height are kept.
	 */
	public static RectF createBounds(final RectF rectF,final ObjectTranslation ot){
		return new RectF(
				rectF.left + ot.dx,
				rectF.top + ot.dy,
				rectF.right + ot.dx,
				rectF.bottom + ot.dy);
	}
	
	public static RectF createBounds(final Node node,final ObjectTranslation ot){
		return createBounds(node.getBounds(),ot); 
	}	
	
	
	public static RectF createLeftPlusBounds(final RectF boundsRect) {
		return createLeftPlusBounds(boundsRect.left,(boundsRect.top + boundsRect.bottom)/2f);
	}
	
	public static RectF createLeftPlusBounds(final Node node) {
		return createLeftPlusBounds(node.getBounds().left, node.getY());
	}
	
	/**
	 * Centers the handle on (x, y). Example: with x 100, y 50, a width of 20 and a height of 10,
	 * this gives left 90, top 45, right 110, bottom 55.
	 */
	private static RectF createLeftPlusBounds(final float x ,final float y) {
		final float left = x - MRes.PLUS_HANDLE_WIDTH / 2f;
		final float top  = y - MRes.PLUS_HANDLE_HEIGHT / 2f;
		final float right = left + MRes.PLUS_HANDLE_WIDTH;
		final float bottom = top + MRes.PLUS_HANDLE_HEIGHT;
		return new RectF(left,top,right,bottom);
	}
	
	public static RectF createLeftPlusBounds(final Node node,final ObjectTranslation ot) {
		final RectF rectF = createLeftPlusBounds(node);
		return new RectF(
				rectF.left + ot.dx,
				rectF.top + ot.dy,
				rectF.right + ot.dx,
				rectF.bottom + ot.dy);
	}
	

	
	public static RectF createRightPlusBounds(final RectF boundsRect){
		return createRightPlusBounds(boundsRect.right,(boundsRect.top + boundsRect.bottom)/2f);
	}
	
	public static RectF createRightPlusBounds(final Node node){
		return createRightPlusBounds(node.getBounds().right,node.getY());
	}
	
	/**
	 * Same centering as the left version; only the edge passed in as x differs.
	 */
	private static RectF createRightPlusBounds(final float x ,final float y){
		
		final float left = x - MRes.PLUS_HANDLE_WIDTH/2f;
		final float top  = y - MRes.PLUS_HANDLE_HEIGHT/2f;
		final float right = left + MRes.PLUS_HANDLE_WIDTH;
		final float bottom = top + MRes.PLUS_HANDLE_HEIGHT;
		return new RectF(left,top,right,bottom);
	}
	
	public static RectF createRightPlusBounds(final Node node,final ObjectTranslation ot) {
		final RectF rectF = createRightPlusBounds(node);
		return new RectF(
				rectF.left + ot.dx,
				rectF.top + ot.dy,
				rectF.right + ot.dx,
				rectF.bottom + ot.dy);
	}		
	
}
