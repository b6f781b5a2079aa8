/*
 * Base for sub-controllers that rely on a shared BaseEditorViewController for the canvas matrix,
 * the main view and tool-type checks. Subclasses supply fixedXY and the service returned by
 * getService. isUnderProcessing and cancel both forward to that service, so its action state
 * decides whether this controller is busy.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class BaseSubController implements ISubController{
	
	private final BaseEditorViewController mEditorViewController;

	protected final BaseEditorViewController getEditorViewController(){
		return mEditorViewController;
	}
    
	private ToolTypeResolver toolTypeResolver;
	
	//ツールタイプ
	private ToolTypeResolver getToolTypeResolver(){
		// The resolver is fetched on first use and then cached; if the editor controller returns
		// null, the lookup repeats on every call.
		if(toolTypeResolver==null){
			this.toolTypeResolver=mEditorViewController.getToolTypeResolver();
		}
		return toolTypeResolver;
	}
    /**
     * 実際にツールタイプが、スタイラスかそれ以外かを判定する。
     */
	protected final boolean isReallyToolTypeStylus(
			MotionEvent e,
			int pointerIndex){
		// The pointer index chooses which pointer of a multi-touch event is checked.
		return getToolTypeResolver().isReallyToolTypeStylus(e, pointerIndex);
	}
	
	BaseSubController(BaseEditorViewController editorViewController){
		mEditorViewController=editorViewController;
	}
	
	protected final ICanvasMatrix getCanvasMatrix(){
		return mEditorViewController.getCanvasMatrix();
	}
	protected final BaseBoardView getMainView(){
		return mEditorViewController.getMainView();
	}
	/**
	 * Redraws through the editor controller's current main view.
	 */
	protected final void doDrawAsOptimized(){
		mEditorViewController.getMainView().doDrawAsOptimized();
	}
	
	/**
	 * タッチ点を都合に応じて補正する
	 */
	protected abstract void fixedXY(
			MotionEvent e,
			int nPointerIndex,
			IPointFixer out);
	
	
	@Override
	public boolean isUnderProcessing(){
		return getService().isActionStarted();
	}
	
	@Override
	public void cancel(){
		getService().cancel();
	}
	
}
