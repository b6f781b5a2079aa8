/*
 * Line segment through two points that gives the slope and intercept of y = mx + n and the
 * midpoint. The points are held by reference, so changing a caller's PointF moves the line.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.PointF;

class Line {
	private PointF startPt;
    final PointF getStartPt(){
    	return startPt;
    }

	private PointF stopPt;
    final PointF getStopPt(){
    	return stopPt;
    }
	
    Line(PointF startPt,PointF stopPt){
    	this.startPt = startPt;
    	this.stopPt = stopPt;
    }
    
    /**
     * y = mx + nの式として、nを返す
     */
    public final float getN(){
    	float n = getM() * -1.0f * startPt.x + startPt.y;
    	return n;
    }
    
    /**
     * y = mx + nの式として、mを返す
     */
    public final float getM(){
    	// A vertical segment reports slope 0, so getN then returns startPt.y. Example: (1,2) to
    	// (3,6) gives m = 4/2 = 2 and n = 2 - 2*1 = 0.
    	if(this.stopPt.x - this.startPt.x==0){
    		return 0;
    	}
    	float m = (this.stopPt.y - this.startPt.y) / (this.stopPt.x - this.startPt.x);
    	return m;
    }

    
    public final PointF getMidPt(){
    	float x = (startPt.x + stopPt.x)/2;
    	float y = (startPt.y + stopPt.y)/2;
    	
    	return new PointF(x,y);
    }
}
