/*
 * Shifts touch coordinates by two stored integer offsets, for either the primary pointer or a
 * given pointer index. Both offsets start at 0, so points pass through unchanged until they are
 * set. For example, x = 100 with calibrationDx = -3 gives 97.
 */
package com.galvivel.app.mbpro.controller;

import android.view.MotionEvent;

/**
 * タッチ座標に補正値を加える。
 */
public class CalibrationManager{
	
	private int calibrationDx;

	public final int getCalibrationDx(){
		return calibrationDx;
	}

	public final void setCalibrationDx(int calibrationDx){
		this.calibrationDx = calibrationDx;
	}

	public final int getCalibrationDy(){
		return calibrationDy;
	}

	public final void setCalibrationDy(int calibrationDy){
		this.calibrationDy = calibrationDy;
	}

	private int calibrationDy;
	
	public final float fixedX(
			MotionEvent e){
		return e.getX()+calibrationDx;
	}
	public final float fixedY(
			MotionEvent e){
		return e.getY()+calibrationDy;
	}
	public final float fixedX(
			MotionEvent e,
			int pointerIndex){
		return e.getX(pointerIndex)+calibrationDx;
	}
	public final float fixedY(
			MotionEvent e,
			int pointerIndex){
		return e.getY(pointerIndex)+calibrationDy;
	}
	
}
