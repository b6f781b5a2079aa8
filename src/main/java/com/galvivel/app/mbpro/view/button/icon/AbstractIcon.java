/*
 * Base for icons that turn a bounds rectangle and padding into a cached list of Android Paths.
 * Subclasses build shapes in a local frame that starts at (0,0) inside the padding, then move them
 * into place with createMatrix. getPathList builds the list lazily through createPathList and
 * keeps it until setBounds, setPadding or clearPathList drops it.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.XPadding;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractIcon {

    private RectF  bounds;

    private XPadding padding = new XPadding(5f);

    public RectF getBounds() {
	return bounds;
    }
    public void setBounds(RectF bounds) {
	this.bounds = bounds;
	// Drops the cached paths so the next getPathList rebuilds them for the new bounds.
	_pathList = null;
    }
    public XPadding getPadding() {
	return padding;
    }
    public final void setPadding(XPadding padding) {
	this.padding = padding;
	_pathList = null;
    }

    protected final void clearPathList(){
	_pathList = null;
    }
    protected final Matrix createMatrix(){
	final RectF r = getBounds();
	final XPadding padding = getPadding();
	if(r != null && padding != null){
	    final float paddingL = padding.getLeft();
	    final float paddingT = padding.getTop();
	    Matrix matrix = new Matrix();
	    // Shifts local coordinates by the bounds origin plus the left and top padding; bounds at
	    // (10,20) with padding 5 move a local (0,0) to (15,25).
	    matrix.setTranslate(r.left +paddingL,
				r.top  +paddingT);
	    return matrix;
	}else{
	    // With no bounds or no padding, the identity matrix leaves coordinates unchanged.
	    return new Matrix();
	}
    }
    private List<Path> _pathList;
    public final List<Path> getPathList(){
	if(_pathList == null){
	    _pathList = createPathList();
	}
	return _pathList;
    }
    protected abstract List<Path>createPathList();
    /**
     * Wraps a single path in a new one-element list, for subclasses that draw one Path.
     */
    protected static List<Path> createPathList(Path path){
	List<Path> list = new ArrayList<Path>();
	list.add(path);
	return list;
    }
}
