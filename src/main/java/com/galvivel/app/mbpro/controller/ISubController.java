package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.service.IService;

/**
 * Each sub-controller drives one touch cycle: doStart, then doMove for each move event, then
 * doFinish.
 */
interface ISubController {

	/**
	 * 処理中かどうかを返す
	 * @return
	 */
	boolean isUnderProcessing();

	/**
	 * サイクルの開始処理
	 * @param event
	 * @param pointerIndex
	 */
	void doStart(MotionEvent event,int pointerIndex);

	/**
	 * サイクルの移動処理
	 * 
	 * @param event
	 * @return 実際に処理した場合trueを、しなかった場合falseを返す
	 */
	boolean doMove(MotionEvent event);

	/**
	 * サイクルの終了処理
	 * 
	 * @param event
	 */
	void doFinish(MotionEvent event);

	void cancel();
	
	/**
	 * Serviceを返す
	 * 
	 * @return
	 */
	IService getService();
}
