package com.galvivel.app.mbpro.controller;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.DrawingPathGenerateState;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

abstract class AbstractNodeDrawingPathRender
		implements INodeDrawingPathRenderForXxx {
	private final BaseBoardView mMainView;
	private final ICanvasMatrix mCanvasMatrix;
	
	/**
	 * strong reference to completion observer
	 */
	private final Map<INodeCell,NodePathGeneratorTask2> mFutureMap;
	private final ScheduledExecutorService mService;
	private RenderingEngineStatus status;

	AbstractNodeDrawingPathRender(BaseBoardView mainView,
			ICanvasMatrix canvasMatrix,
			ScheduledExecutorService service) {
		mMainView = mainView;
		mCanvasMatrix = canvasMatrix;
		// Keyed by node cell, so at most one path task is recorded per cell; an entry leaves when
		// its task's observer is called or when all tasks are stopped.
		mFutureMap = new ConcurrentHashMap<INodeCell,NodePathGeneratorTask2>();
		mService = service;
		status = RenderingEngineStatus.ENABLED;
	}

	protected final RectF getDeviceWindowRectF(INodeCell n) {
		final Node node = n.getNode();
		return getDeviceWindowRectF(node.getWidth(), node.getHeight());
	}

	protected final RectF getDeviceWindowRectF(float f1, float f2) {
		return NodeDrawingPathRenderUtils.createDeviceWindowRectF(mMainView,
				mCanvasMatrix.getScale(), f1, f2);
	}

	protected final void createDrawingPathList(
			final INodeCell nodeCell,
			final NodePathGeneratorTask2Observer observer) {
		
		// Only DISABLED blocks new tasks; DISABLED_FOR_A_WHILE still lets them start.
		if(status == RenderingEngineStatus.DISABLED){
			return;
		}
		
		synchronized (mFutureMap) {
			// A request for a cell already in the map is dropped, not queued, so the caller's
			// observer is never called for it.
			if (mFutureMap.keySet().contains(nodeCell)) {
				/*
				 * -------------------------------------------------
				 * This task is running now.
				 * (Maybe we can do nothing)
				 * -------------------------------------------------
				 */
				return;

			}// end if

			/*
			 * ---------------------------------------------------------
			 * 1. Wrap a completion observer passed as an argument.
			 *    In the observer, observer passed as an argument
			 *    will be called. Additionally "remove this task from
			 *    future map" will be done.
			 * 
			 * 2. add new future(completion observer) to future map
			 * 3. start thread to create drawing path
			 * ---------------------------------------------------------
			 */
			final NodePathGeneratorTask2Observer completionObserver = 
					new NodePathGeneratorTask2Observer() {
				@Override
				public void callback(DrawingPathGenerateState state) {
					/*
					 * -------------------------------------------------
					 * notify to observer passed as an argument
					 * -------------------------------------------------
					 */
					observer.callback(state);

					/*
					 * -------------------------------------------------
					 *  remove future
					 * -------------------------------------------------
					 */
					synchronized (mFutureMap) {
						// The entry is removed only after the caller's observer returns, so a
						// request for the same cell made from inside that callback is ignored.
						mFutureMap.remove(nodeCell);
					}
				}
			};

			final NodePathGeneratorTask2 task = new NodePathGeneratorTask2(
					mMainView,
					nodeCell,
					completionObserver,
					mCanvasMatrix);

			/*
			 * -------------------------------------------------
			 * add strong reference to completion-observer
			 * -------------------------------------------------
			 */
			mFutureMap.put(nodeCell, task);
			
			// Recorded before submit and inside the lock, so a second request for the same cell
			// cannot start another task first.
			mMainView.getDbService().submit(task);
		}// end synchronized
	}

	
	@Override
	public final void setStatus(RenderingEngineStatus status) {
		this.status = status;
		if (status == RenderingEngineStatus.DISABLED) {
			/*
			 * Try to stop all thread to create drawing path list 
			 */
			stopAllThreadToCreateDrawingPathList();
			
			// Replaces myTask and cancels any pending re-enable, so a later DISABLED call is not
			// undone by an earlier timer.
			doCancelMyTask();
		} else if(status == RenderingEngineStatus.DISABLED_FOR_A_WHILE) {
			/*
			 * Try to stop all thread to create drawing path list 
			 */
			stopAllThreadToCreateDrawingPathList();
			
			doCancelMyTask();
			try{
				// After 3 seconds status returns to ENABLED unless a later setStatus cancelled it;
				// if scheduling throws, status stays DISABLED_FOR_A_WHILE.
				myScheduledFuture = mService.schedule(
						myTask, 3, TimeUnit.SECONDS);
			}catch(Exception e){
			}
		}
	}
	
	private static class MyTask implements Runnable {
		private final INodeDrawingPathRenderForXxx mRender;
		private boolean canceled;
		MyTask(INodeDrawingPathRenderForXxx render){
			mRender = render;
		}
		public void cancel(){
			canceled = true;
		}
		@Override
		public void run(){
			// Cancelling the future alone cannot stop a run that has already begun; this flag
			// makes a replaced task do nothing.
			if(canceled){
				return;
			}
			mRender.setStatus(RenderingEngineStatus.ENABLED);
		}
	}
	private void doCancelMyTask(){
		if(myTask!=null){
			myTask.cancel();
		}
		myTask = new MyTask(AbstractNodeDrawingPathRender.this);
		
		if (myScheduledFuture != null) {
			myScheduledFuture.cancel(true);
		}
	}
	private MyTask myTask;
	
	private ScheduledFuture<?> myScheduledFuture;

	@Override
	public final RenderingEngineStatus getStatus() {
		return status;
	}
	

	private void stopAllThreadToCreateDrawingPathList(){
		for(NodePathGeneratorTask2 t: mFutureMap.values()){
			t.cancel();
		}
		// Cancelled tasks leave the map at once, so a new request for the same cell can start
		// before the cancelled task finishes.
		mFutureMap.clear();
	}
}
