/*
 * Provides polyline drawing and mirroring helpers for icons that are built from one corner shape
 * reflected into the other three corners. A subclass builds a point array for one corner and draws
 * it with doDraw. It then draws the lists from collectRT, collectRB and collectLB, each a
 * reflection of that same array about a shared center.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractFullscreenIcon extends AbstractIcon {

    
    protected final void doDraw(Path path, XPoint[] xs){
	List<XPoint> list = new ArrayList<XPoint>();
	for(XPoint p:xs){
	    list.add(p);
	}
	doDraw(path, list);
    }

    protected final void doDraw(Path path, List<XPoint> list){
	// Returns on an empty list because get(0) below would throw.
	if(list.size()<1) return;
	XPoint p = list.get(0);
	path.moveTo(p.getX(), p.getY());
	for(int i=0; i <list.size(); i++){
	    p = list.get(i);
	    path.lineTo(p.getX(), p.getY());
	}
    }

    // 鏡で写す
    protected final List<XPoint> collectRT(XPoint center, XPoint[] xs){
	List<XPoint> list = new ArrayList<XPoint>();
	for(XPoint p:xs){
	    // Reflects x across the vertical line through center and keeps y; with center x 50, a
	    // point at x 20 maps to -(20-50)+50 = 80.
	    list.add(new XPoint(-1 * (p.getX() - center.getX()) + center.getX(),
				p.getY()));
	}
	return list;
    }

    // 鏡で写す
    protected final List<XPoint> collectRB(XPoint center, XPoint[] xs){
	List<XPoint> list = new ArrayList<XPoint>();
	for(XPoint p:xs){
	    // Reflects both coordinates through center, which is a half-turn about that point.
	    list.add(new XPoint(-1 * (p.getX() - center.getX()) + center.getX(),
				-1 * (p.getY() - center.getY()) + center.getY()));
	}
	return list;
    }

    // 鏡で写す
    protected final List<XPoint> collectLB(XPoint center, XPoint[] xs){
	List<XPoint> list = new ArrayList<XPoint>();
	for(XPoint p:xs){
	    // Reflects y across the horizontal line through center and keeps x.
	    list.add(new XPoint(p.getX(),
				-1 * (p.getY() - center.getY()) + center.getY()));
	}
	return list;
    }
}
