/*
 * Wraps a Node model with per-cell UI state (selection, branch selection, node switching,
 * center-node resizing, resize distances) and cached geometry for the board view. Position and
 * bounds always come from the Node. The translated bounds and the left/right plus-handle
 * rectangles are cached, and they are rebuilt when the node's position plus translation no longer
 * matches the stored coordinates, or after clearCache. Tree navigation goes through the view's
 * MapViewController: the parent is looked up by the node's parent uuid, and children come through
 * a NodeCellCollection. Ancestors are found by walking up parents, and the left/right side comes
 * from comparing x with the parent's x.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.NodeSwHandleRectUtils;

import java.util.ArrayList;
import java.util.List;

public class NodeCell implements INodeCell{
	
	/**
	 * to reduce the number of generated instances 
	 */
	private final RectF mReuseRectF = new RectF();
	
	/**
	 * Read by calcCenterNodeResizeRate, which returns currentKyori divided by initialKyori.
	 */
	private double initialKyori;
	private double currentKyori;	
	
	private boolean selected;
	
	private final NodeCellCollection mNodeCellCollection;
	
	private final BaseBoardView mainView;
	
	private final Node mNode;
	
	private boolean branchSelected;
	
	private List<DrawingPath> drawingPathList;
	
	
	// bounds cache
	private RectF _boundsWithOt;
	/**
	 * Translated x and y used when _boundsWithOt was last built; a mismatch forces a rebuild. The
	 * null check on _boundsWithOt covers the first call, when these are still 0.
	 */
	private float _prevXWithOt;
	private float _prevYWithOt;
	
	// left plus
	private RectF _leftPlusBounds;
	/**
	 * Boxed so that null means "not computed yet"; comparing them with the float node coordinates
	 * unboxes and compares numerically.
	 */
	private Float _prevXLeft;
	private Float _prevYLeft;
	private RectF _leftPlusBoundsWithOt;
	private Float _prevXLeftWithOt;
	private Float _prevYLeftWithOt;	
	// right plus
	private RectF _rightPlusBounds;
	private Float _prevXRight;
	private Float _prevYRight;
	private RectF _rightPlusBoundsWithOt;
	private Float _prevXRightWithOt;
	private Float _prevYRightWithOt;				

	
	private boolean underNodeSwitching;
	
	private boolean tmpNodeSwSelected;
	
	private boolean underCenterNodeResizing;
	@Override
	public final Node getNode() {
		return this.mNode;
	}

	/**
	 * Requires mainView to already have a MapViewController, since the child collection is bound
	 * to it here.
	 */
	public NodeCell(final BaseBoardView mainView, final Node node) {
		this.mainView = mainView;
		mNode = node;
		mNodeCellCollection = new NodeCellCollection(this.mainView.getMapViewController());
	}

	@Override
	public final List<DrawingPath> getDrawingPathList() {
		return this.drawingPathList;
	}
	@Override
	public final void setDrawingPathList(final List<DrawingPath> drawingPathList) {
		this.drawingPathList = drawingPathList;
	}

	@Override
	public final boolean isSelected() {
		return this.selected;
	}
	
	@Override
	public final void setSelected(final boolean selected) {
		this.selected = selected;
	}
	

	@Override
	public final boolean isBranchSelected() {
		return this.branchSelected;
	}
	
	@Override
	public final void setBranchSelected(final boolean selected) {
		this.branchSelected = selected;
	}

	@Override
	public final boolean isUnderNodeSwitching(){
		return this.underNodeSwitching;
	}
	
	@Override
	public final void setUnderNodeSwitching(final boolean b){
		this.underNodeSwitching = b;
		
	}

	@Override
	public final boolean isTmpNodeSwSelected() {
		return this.tmpNodeSwSelected;
	}

	@Override
	public final void setTmpNodeSwSelected(final boolean b) {
		this.tmpNodeSwSelected = b;
	}

	@Override
	public final boolean isUnderCenterNodeResizing(){
		return this.underCenterNodeResizing;
	}
	
	@Override
	public final void setUnderCenterNodeResizing(final boolean b){
		this.underCenterNodeResizing = b;
	}	
	

	@Override
	public final boolean isCollapsed(){
		return this.getNode().isCollapsed();
	}

	/**
	 * Only ancestors count, so a collapsed cell is still visible itself; collapsing hides its
	 * descendants.
	 */
	@Override
	public final boolean isVisible(){
		return !this.isAnyAncestorCollapsed();
	}
	
	private boolean isAnyAncestorCollapsed(){
		for(final INodeCell nodeCell : getAncestors()){
			if(nodeCell.isCollapsed()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final float getX() {
		return mNode.getX();
	}

	@Override
	public final float getX(final ObjectTranslation objectTranslation) {
		return mNode.getX() + objectTranslation.dx;
	}
	
	@Override
	public final float getY() {
		return mNode.getY();
	}

	@Override
	public final float getY(final ObjectTranslation objectTranslation) {
		return mNode.getY() + objectTranslation.dy;
	}



 	@Override
	public final RectF getBounds() {
		return mNode.getBounds();
	}

	/**
	 * The caches are keyed only on position, so a bounds change that leaves x and y the same would
	 * keep returning the stale rectangle until this is called.
	 */
	@Override
	public final void clearCache() {
		this._boundsWithOt = null;
		
		this._leftPlusBounds = null;
		this._leftPlusBoundsWithOt = null;
		
		this._rightPlusBounds = null;
		this._rightPlusBoundsWithOt = null;		
	}

	/**
	 * Exact float comparison of node position plus translation. Example: node x 100 with dx 20
	 * stores 120; a later call with x 100 and dx 20 reuses the cached rectangle, while dx 21
	 * rebuilds it.
	 */
	@Override
	public final RectF getBounds(final ObjectTranslation objectTranslation) {

		if(this._boundsWithOt == null ||
				(this._prevXWithOt != mNode.getX() + objectTranslation.dx) ||
				(this._prevYWithOt != mNode.getY() + objectTranslation.dy) ){
		
			this._boundsWithOt = NodeCellHelper.createBounds(mNode, objectTranslation);
			this._prevXWithOt = mNode.getX() + objectTranslation.dx;
			this._prevYWithOt = mNode.getY() + objectTranslation.dy;
		}

		return this._boundsWithOt;
	}

 	/**
 	 * Scales the translated bounds about their center by nodeHandleSize.rate. Example: left 0,
 	 * right 100, rate 1.2 gives half-width 60 around center 50, so left -10 and right 110.
 	 */
 	@Override
	public final RectF getBounds(final ObjectTranslation objectTranslation, final NodeHandleSize nodeHandleSize) {

 		final RectF rectF = getBounds(objectTranslation);
		
		final float dx = Math.abs(rectF.right - rectF.left)*nodeHandleSize.rate/2f;
		final float dy = Math.abs(rectF.top   - rectF.bottom)*nodeHandleSize.rate/2f;
	
		final float cx = (rectF.left + rectF.right)/2f;
		final float cy = (rectF.top + rectF.bottom)/2f;
		
		mReuseRectF.set( cx - dx , cy - dy , cx + dx , cy + dy );
		
		return mReuseRectF;
	}
	
	/**
	 * Untranslated plus-handle rectangle, rebuilt whenever the node's x or y differs from the
	 * values stored at the last build.
	 */
	@Override
	public final RectF getLeftPlusBounds(){
		if( this._leftPlusBounds == null ||
				(this._prevXLeft == null || this._prevXLeft != mNode.getX()) ||
				(this._prevYLeft == null || this._prevYLeft != mNode.getY()) ){
			
			this._leftPlusBounds = NodeCellHelper.createLeftPlusBounds(mNode);
			this._prevXLeft = mNode.getX();
			this._prevYLeft = mNode.getY();
		}
		return this._leftPlusBounds;
	}
	
	/**
	 * Same caching rule as the untranslated version, but keyed on position plus translation, and
	 * kept in separate fields so both variants can be cached at once.
	 */
	@Override
	public final RectF getLeftPlusBounds(final ObjectTranslation objectTranslation) {
		if ( this._leftPlusBoundsWithOt == null ||
				(this._prevXLeftWithOt == null || 
						this._prevXLeftWithOt != mNode.getX() + objectTranslation.dx) ||
				(this._prevYLeftWithOt == null ||
						this._prevYLeftWithOt != mNode.getY() + objectTranslation.dy) ) {
			this._leftPlusBoundsWithOt = NodeCellHelper.createLeftPlusBounds(mNode,objectTranslation);
			this._prevXLeftWithOt = mNode.getX() + objectTranslation.dx;
			this._prevYLeftWithOt = mNode.getY() + objectTranslation.dy;
		}
		return _leftPlusBoundsWithOt;
	}
	
	@Override
	public final RectF getRightPlusBounds(){
		if( this._rightPlusBounds == null ||
				(this._prevXRight == null || this._prevXRight != mNode.getX()) ||
				(this._prevYRight == null || this._prevYRight != mNode.getY()) ){
			
			this._rightPlusBounds  = NodeCellHelper.createRightPlusBounds(mNode);
			this._prevXRight       = mNode.getX();
			this._prevYRight       = mNode.getY();
		}
		return this._rightPlusBounds;
	}
	
	@Override
	public final RectF getRightPlusBounds(final ObjectTranslation objectTranslation) {
		if(this._rightPlusBoundsWithOt == null ||
				(_prevXRightWithOt == null || _prevXRightWithOt != mNode.getX()+objectTranslation.dx)||
				(_prevYRightWithOt == null || _prevYRightWithOt != mNode.getY()+objectTranslation.dy)){
			this._rightPlusBoundsWithOt = NodeCellHelper.createRightPlusBounds(mNode, objectTranslation);
			this._prevXRightWithOt      = mNode.getX()+objectTranslation.dx;
			this._prevYRightWithOt      = mNode.getY()+objectTranslation.dy;
		}
		return _rightPlusBoundsWithOt;
	}


	@Override
	public final boolean isTypeCenter(){
		return isTypeDefaultCenter() || isTypeMainCenter();
	}

	@Override
	public final boolean isTypeDefaultCenter(){
		return getNode().isTypeDefaultCenter();
	}

	@Override
	public final boolean isTypeMainCenter(){
		return getNode().isTypeMainCenter();
	}
	
	/**
	 * Center cells are never left. Otherwise the cell is left when the parent's x is greater than
	 * or equal to its own (parent 200, own 150 gives left; equal x also counts as left). A missing
	 * parent is swallowed and gives false.
	 */
	@Override
	public final boolean isTypeLeft() {
		if(isTypeCenter()) {
			return false;
		}
		try {
			final INodeCell parent = getParentNodeCell();
			if(parent==null) {
				return true;
			}
			return parent.getX()<getX() ? false : true;
		} catch (final NodeCellNotFoundException e) {
		}
		return false;
	}
	
	/**
	 * For non-center cells this is exactly the opposite of isTypeLeft, so a cell whose parent
	 * cannot be found counts as right.
	 */
	@Override
	public final boolean isTypeRight() {
		if(isTypeCenter()) {
			return false;
		}
		return !isTypeLeft();
	}
	
	
	
	/**
	 * Only a center cell may get null back; any other cell with no matching parent cell gets
	 * NodeCellNotFoundException.
	 */
	@Override
	public final INodeCell getParentNodeCell() throws NodeCellNotFoundException{

		final String parentNodeUuid = getNode().getParentNodeUuid();

		final INodeCell parentNodeCell = this
				.mainView
				.getMapViewController()
				.findNodeCell(parentNodeUuid);
		
		if (!isTypeCenter() && parentNodeCell==null){
			throw new NodeCellNotFoundException();
		}
		
		return parentNodeCell;
	}


	/**
	 * Counts child uuids from the controller without resolving them to cells, so it is cheaper
	 * than getChildren().size().
	 */
	@Override
	public final int getChildCount(){
		return this.mainView.getMapViewController().getNodeCellChildren(this).size();
	}
	
	@Override
	public final List<INodeCell> getChildren(){
		return this.mNodeCellCollection.getChildren(this);
	}

	@Override
	public final List<INodeCell> getAllChildren(){
		return this.mNodeCellCollection.getAllChildren(this);
	}
	
	
	@Override
	public final int getAllChildrenCount(){
		return getAllChildren().size();
	}
	
	/**
	 * Ordered nearest first: parent, grandparent, and so on up to the first cell whose parent is
	 * null or not found.
	 */
	@Override
	public final List<INodeCell> getAncestors(){
		final ArrayList<INodeCell> parents = new ArrayList<INodeCell>();
		findParentRecur(parents, this);
		return parents;
	}
	
	/**
	 * Uses one recursion frame per tree level, and a lookup failure is treated the same as having
	 * no parent.
	 */
	private static void findParentRecur(final List<INodeCell> list,final INodeCell baseNodeCell){
		INodeCell nodeCell = null;
		try {
			nodeCell = baseNodeCell.getParentNodeCell();
		} catch (final NodeCellNotFoundException e) {
			nodeCell = null;
		}
		if(nodeCell!=null){
			list.add(nodeCell);
			findParentRecur(list,nodeCell);
		}
	}
	
	
	/**
	 * Center cells have no switch handle. The handle rectangle is rebuilt from the current canvas
	 * matrix on every call, and a null rectangle counts as a miss.
	 */
	@Override
	public final boolean containsNodeSwHandle(final float x,final float y){
		if( isTypeCenter() ){
			return false;
		}
		
		final RectF rectF = getNodeSwHandleRect( mainView.getMapViewController(), this);
		
		if(rectF!=null){
			return rectF.contains(x,y);
		}else{
			return false;
		}
	}
	
	
	public static RectF getNodeSwHandleRect(final MapViewController mapViewController,final INodeCell nodeCell){
		return NodeSwHandleRectUtils.createRectF(mapViewController.getCanvasMatrix(), nodeCell);
	}	
	
	@Override
	public final double getInitialKyori() {
		return this.initialKyori;
	}
	@Override
	public final void setInitialKyori(final double initialKyori) {
		this.initialKyori = initialKyori;
	}
	@Override
	public final double getCurrentKyori() {
		return this.currentKyori;
	}
	@Override
	public final void setCurrentKyori(final double currentKyori) {
		this.currentKyori = currentKyori;
	}
	
	
	
	/**
	 * Returns 0.0 unless both the initial and the current kyori are positive.
	 */
	static public double calcCenterNodeResizeRate(final INodeCell nodeCell) {
		final double prevKyori = nodeCell.getInitialKyori();
		final double currentKyori = nodeCell.getCurrentKyori();
		
		
		final boolean flg = (prevKyori > 0) && ( currentKyori > 0);

		if( !flg ){
			return 0.0d;
		}else{
			
			// Example: initial 50 and current 75 give 1.5; values below 1 mean the current
			// distance is shorter than the initial one.
			final double rate = currentKyori/prevKyori;
			
			return rate; 
		}
	}	
	
	
}
