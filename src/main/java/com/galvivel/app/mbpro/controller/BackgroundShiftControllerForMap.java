/*
 * Pans the map when the user scrolls with one or two fingers. The first accepted scroll starts an
 * action in the shared BackgroundShiftService and records the touch point. Each later scroll adds
 * the finger's movement, divided by the canvas scale, to the object translation, then redraws.
 * Scrolls are refused while a zoom, node drag or center node resize is active, and while shifting
 * is prevented. Any pointer lift or touch end calls resetShiftMode if a shift has started, which
 * ends the action and clears the prevent flag.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.service.BackgroundShiftService;
import com.galvivel.app.mbpro.service.CenterNodeResizeService;
import com.galvivel.app.mbpro.service.NodeDragService;
import com.galvivel.app.mbpro.view.BaseBoardView;

abstract class BackgroundShiftControllerForMap
		extends ZoomViewControllerForMap
		implements
		IMapViewController{
	
	/**
	 * Passed into every startAction call made here.
	 */
	private static boolean PERMIT_SINGLE_FINGER_SCROLL=true;
	
	private BackgroundShiftService mBackgroundShiftService
			=new BackgroundShiftService();
	
	protected final BackgroundShiftService getBackgroundShiftService(){
		return mBackgroundShiftService;
	}
	
	BackgroundShiftControllerForMap(
			BaseBoardView mainView){
		super(mainView);
	}
	
	@Override
	protected final boolean isShiftActionStarted(){
		// Every use of the service in this class locks on the service object, so reads and updates
		// share one lock.
		synchronized(mBackgroundShiftService){
			return mBackgroundShiftService.isActionStarted();
		}
	}
	
	/**
	 * While true, onScroll ignores every scroll; resetShiftMode or setPreventShiftMode(false)
	 * clears it.
	 */
	private boolean _preventShiftMode;
	
	@Override
	protected final void setPreventShiftMode(boolean enable){
		_preventShiftMode=enable;
	}
	
	@Override
	public boolean onScroll(
			MotionEvent e1,
			MotionEvent e2,
			float distanceX,
			float distanceY){
		// Events with three or more pointers are not handled and return false.
		final int nPtrCount=e2.getPointerCount();
		if(nPtrCount!=1
				&& nPtrCount!=2){
			return false;
		}
		
		if(!isOperationEnabled()){
			return false;
		}
		
		if(_preventShiftMode){
			return false;
		}
		
		boolean ret=false;
		
		// Zoom, node drag and resize take priority: a scroll during any of them is not consumed,
		// so the background stays still under them.
		if(isZoomActionStarted()){
			return ret;
		}
		
		if(getNodeDragService().isActionStarted()){
			return ret;
		}
		
		if(getCenterNodeResizeService().isActionStarted()){
			return ret;
		}
		
		final float ptX=e2.getX();
		final float ptY=e2.getY();
		boolean started;
		synchronized(mBackgroundShiftService){
			started=mBackgroundShiftService.isActionStarted();
		}
		// The first scroll only anchors the start point, so the map does not jump on the first
		// event.
		if(!started){
			setRenderingEngineStateDisabledForAWhile();
			synchronized(mBackgroundShiftService){
				mBackgroundShiftService.startAction(
						ptX,
						ptY,
						e2,
						PERMIT_SINGLE_FINGER_SCROLL,
						getMainView().getMapViewController());
			}
			ret=true;
		}else{
			synchronized(mBackgroundShiftService){
				// If the service judges this event to be a zoom gesture, nothing moves and false
				// is returned.
				if(!mBackgroundShiftService.isZoomAction(
						e2)){
					setRenderingEngineStateDisabledForAWhile();
					final ICanvasMatrix cm
							=getCanvasMatrix();
					// The screen delta is divided by the scale to get content units; for example,
					// a 30 px move at scale 2 shifts the translation by 15.
					final float dScl=cm.getScale();
					final float dx
							=mBackgroundShiftService.getCurrentPtX();
					final float dy
							=mBackgroundShiftService.getCurrentPtY();
					
					// The stored point is updated first, so the next scroll measures from this
					// event and not from the start.
					mBackgroundShiftService.setCurrentPtX(ptX);
					mBackgroundShiftService.setCurrentPtY(ptY);
					final ObjectTranslation ot
							=cm.getObjectTranslation();
					ot.setDx(
							ot.getDx()
							+((ptX-dx)/dScl));
					ot.setDy(
							ot.getDy()
							+((ptY-dy)/dScl));
					
					getMainView().doDrawAsOptimized();
					ret=true;
				}
			}
		}
		return ret;
	}
	
	protected abstract CenterNodeResizeService getCenterNodeResizeService();
	protected abstract NodeDragService getNodeDragService();
	
	@Override
	public void onTouchActionPointerUp(
			MotionEvent e){
		myOnTouchActionPointerUp(e);
	}
	
	@Override
	public void onTouchActionUp(
			MotionEvent e){
		myOnTouchActionPointerUp(e);	
	}	
	/**
	 * Lifting any pointer, not only the last one, ends a running shift; a shift that never started
	 * is left as is.
	 */
	private void myOnTouchActionPointerUp(
			MotionEvent e){
		synchronized(mBackgroundShiftService){
			if(mBackgroundShiftService.isActionStarted()){
				resetShiftMode();
			}	
		}
	}
	
	@Override
	protected final void resetShiftMode(){
		synchronized(mBackgroundShiftService){
			mBackgroundShiftService.finishAction();	
		}
		_preventShiftMode=false;
		getMainView().doDrawAsOptimized();
	}
	
}
