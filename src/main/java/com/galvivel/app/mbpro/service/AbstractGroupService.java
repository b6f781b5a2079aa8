/*
 * Tracks one group-stroke gesture. startAction builds a GroupTmpStrokeCell from the theme config,
 * seeds it with the touched point and records the pointer id. addPoint then extends the stroke,
 * and getPolygon turns its points into a polygon. finishAction resets the cell, pointer id and
 * flags; cancel clears the points before calling it.
 */
package com.galvivel.app.mbpro.service;

import android.view.MotionEvent;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.IPolygon;
import com.galvivel.app.mbpro.awt.NullPolygon;
import com.galvivel.app.mbpro.awt.Polygon;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.view.GroupTmpStrokeCell;

abstract class AbstractGroupService implements IService {
	private final ICanvasMatrix mCm;
	
	AbstractGroupService(ICanvasMatrix cm){
		mCm = cm;
	}
	
	private GroupTmpStrokeCell _strokeCell;
	public final GroupTmpStrokeCell getStrokeCell(){
		return _strokeCell;
	}
	/**
	 * Returns a NullPolygon while no stroke is in progress, so callers need no null check.
	 */
	public final IPolygon getPolygon(){
		if(_strokeCell == null){
			return new NullPolygon();
		}
		return Polygon.getInstance(_strokeCell.getPts());
	}

	public final void addPoint(float x, float y){
		if(_strokeCell != null){
			_strokeCell.addPoint(x, y);
		}
	}
	
	/**
	 * Null between gestures; getPointerId reports 0 in that case.
	 */
	private Integer _pointerId;
	public final int getPointerId(){
		return _pointerId==null?0:_pointerId;
	}

	public final void startAction(MotionEvent event, int index, IRoThemeConfig strokeProps){
		// A null config leaves all earlier state untouched and the action not started.
		if(strokeProps == null){
			return;
		}
		
		_strokeCell = new GroupTmpStrokeCell(mCm, strokeProps);
		_strokeCell.addPoint(event.getX(index), event.getY(index));
		_pointerId = event.getPointerId(index);
		_actionStarted = true;
	}

	
	
	private boolean _canceled;
	@Override
	public final boolean isCanceled(){
		return _canceled;
	}

	@Override
	public final void cancel(){
		_canceled = true;
		if(_strokeCell != null){
			_strokeCell.clearPts();
		}
		finishAction(); // last
	}

	
	private boolean _actionStarted;
	@Override
	public final boolean isActionStarted(){
		return _actionStarted;
	}
	@Override
	public final void finishAction(){
		_actionStarted = false;
		_strokeCell = null;
		_pointerId = null;
		_canceled = false;
	}
}
