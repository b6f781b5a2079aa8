/*
 * Classifies a finished group stroke as a gesture by sampling its first, middle and last points. A
 * mostly horizontal stroke is the delete-stroke-or-group gesture, and a mostly vertical one is the
 * ungroup gesture.
 */
package com.galvivel.app.mbpro.service;

import android.graphics.PointF;
import android.view.View;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;

public class MakeGroupService extends AbstractGroupService {
	public MakeGroupService(ICanvasMatrix cm){
		super(cm);
	}
	
	// a roughly horizontal stroke wider than 8% of the view width
	public final boolean isDeleteStrokeOrGroupGesture(View view){
		final float[] pts = getStrokeCell().getPts();
		// Points are stored as x,y pairs, so a stroke with fewer than three points never
		// qualifies.
		if(pts.length/2 > 2){
		}else{
			return false;
		}
		
		final PointF s = createStartPoint(pts);
		final PointF m = createMidPoint(pts);
		final PointF e = createEndPoint(pts);
		
		// For example, in a view 1000 px wide the ends must be more than 80 px apart in x. Both
		// the start-to-middle and middle-to-end y gaps must also stay under 30 px.
		final float diff = view.getWidth() * 0.08f;

		if(Math.abs(s.x - e.x) > diff){
			// OK
		}else{
			return false;
		}
		
		final float topYdiff = 30.0f;
		if(Math.max(Math.abs(s.y - m.y), Math.abs(m.y - e.y)) < topYdiff ){
			return true;
		}else{
			return false;
		}
	
	}
	private static PointF createStartPoint(final float[] pts){
		return new PointF(pts[0], pts[1]);
	}
	private static PointF createMidPoint(final float[] pts){
		// For 10 floats (5 points) this gives index 4, the third point; rounding to an even index
		// keeps it on an x value.
		final int idx = (pts.length / 4) * 2;
		return new PointF(pts[idx], pts[idx+1]);
	}
	private static PointF createEndPoint(final float[] pts){
		final int lastIdx = pts.length -1;
		return new PointF(pts[lastIdx-1], pts[lastIdx]);
	}
	
	// a roughly vertical stroke longer than 8% of the view width
	public final boolean isUngroupGesture(View view){
		final float[] pts = getStrokeCell().getPts();
		if(pts.length/2 > 2){
		}else{
			return false;
		}
		
		final PointF s = createStartPoint(pts);
		final PointF m = createMidPoint(pts);
		final PointF e = createEndPoint(pts);
		
		final float diff = view.getWidth() * 0.08f;

		if(Math.abs(s.y - e.y) > diff){
			// OK
		}else{
			return false;
		}
		
		final float topXdiff = 30.0f;
		if(Math.max(Math.abs(s.x - m.x), Math.abs(m.x - e.x)) < topXdiff ){
			return true;
		}else{
			return false;
		}
	
	}
}
