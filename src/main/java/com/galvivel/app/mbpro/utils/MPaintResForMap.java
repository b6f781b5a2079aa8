/*
 * Factories for the Paint objects used to draw the map, plus the colors and widths they use. Each
 * create method returns a new Paint, so callers may change it freely. The dashed group and
 * cell-border paints start from createDefaultStrokePaint and override some of its settings.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class MPaintResForMap {

	public static float STROKES_SELECTION_STROKE_WIDTH = 3f;

	/**
	 * Copied from BranchWidthUtils when this class initializes; later changes there are not seen
	 * here.
	 */
	public static float CONNECTION_LINE_WIDTH = BranchWidthUtils.CONNECTION_LINE_WIDTH;
	
	private static int GROUP_STROKE_COLOR = Color.argb(255, 200, 200, 200);
	private static int GROUP_STROKE_COLOR_SELECTED = Color.argb(255, 200, 100, 100);

	
	/**
	 * Alpha 224 of 255 makes the cell border slightly see-through.
	 */
	public static int CELL_BORDER_COLOR = Color.argb(224,236,242,236);
	public static int CELL_BORDER_COLOR_SELECTED = Color.argb(255, 204,212,204);
	/**
	 * Takes the selected border color once at class load, so reassigning
	 * CELL_BORDER_COLOR_SELECTED later does not change this or TMP_SELECTED_COLOR.
	 */
	private static int HANDLE_COLOR = CELL_BORDER_COLOR_SELECTED;
	
	public static int DEFAULT_STROKE_COLOR = Color.argb(255, 31,31,91);
	private static int TMP_SELECTED_COLOR = CELL_BORDER_COLOR_SELECTED;
	
	
	public static float CELL_BORDER_STROKE_WIDTH = 16f;
	
	
	/*
	 * 背景
	 */
	/**
	 * 背景ペイントを取得する
	 */
	public static Paint createCanvasBackgroundPaint(){
		Paint _canvasBackgroundPaint = new Paint();
		_canvasBackgroundPaint.setStyle(Paint.Style.FILL);
		_canvasBackgroundPaint.setColor(Color.WHITE);
		return _canvasBackgroundPaint;
	}


	
	public static Paint createStrokePaintAsDashForG(boolean isSelected){
		/* グループ用のペイント
		 */
		Paint _strokePaintAsDashForG = createDefaultStrokePaint();
		
		
		// Lowers the default width from 5 to 3 and keeps the round cap and anti-aliasing.
		_strokePaintAsDashForG.setStrokeWidth(3f);
		
		if(isSelected==true){
			_strokePaintAsDashForG.setColor(GROUP_STROKE_COLOR_SELECTED);
		}else{
			_strokePaintAsDashForG.setColor(GROUP_STROKE_COLOR);
		}
		float[] intervals = new float[2];
		intervals[0] = 6;
		intervals[1] = 6;
		// Intervals of 6 on and 6 off, starting at phase 0, give even dashes.
		_strokePaintAsDashForG.setPathEffect(new DashPathEffect(intervals, 0));
		return _strokePaintAsDashForG;
		
	}


	/*
	 * パレットの表示関連開始
	 */

	public static Paint createTmpNodeSwSelectedPaintAsFill(){
		/* addNodeSwに表示するための選択ペイント
		 */
		Paint _tmpNodeSwSelectedPaintAsFill = new Paint();
		_tmpNodeSwSelectedPaintAsFill.setStyle(Paint.Style.FILL);
		_tmpNodeSwSelectedPaintAsFill.setAntiAlias(true);
		_tmpNodeSwSelectedPaintAsFill.setColor(TMP_SELECTED_COLOR);
		return _tmpNodeSwSelectedPaintAsFill;
	}


	public static Paint createHandlePaintAsFill(){
		/* 接続線とハンドルを切り替えた際の表示用
		 */
		Paint _handlePaintAsFill = new Paint();
		_handlePaintAsFill.setStyle(Paint.Style.FILL);
		_handlePaintAsFill.setAntiAlias(true);
		_handlePaintAsFill.setColor(HANDLE_COLOR);
		return _handlePaintAsFill;
	}


	public static Paint createTmpBranchPaint(){
		/* branch ペイント
		 */
		Paint _tmpBranchPaint = new Paint();
		_tmpBranchPaint.setStyle(Paint.Style.STROKE);
		_tmpBranchPaint.setStrokeCap(Paint.Cap.ROUND);
		// No color is set here, so Paint's default color applies unless the caller sets one.
		_tmpBranchPaint.setStrokeWidth(CONNECTION_LINE_WIDTH);
		_tmpBranchPaint.setAntiAlias(true);
		return _tmpBranchPaint;
	}

	


	
	public static Paint createDefaultStrokePaint(){
		/* デフォルトのペイント
		 */
		Paint _defaultStrokePaint = new Paint();
		_defaultStrokePaint.setStyle(Paint.Style.STROKE);
		_defaultStrokePaint.setStrokeCap(Paint.Cap.ROUND);
		_defaultStrokePaint.setColor(DEFAULT_STROKE_COLOR);
		_defaultStrokePaint.setAntiAlias(true);
		_defaultStrokePaint.setStrokeWidth(5f);
		return _defaultStrokePaint;
	}


	public static Paint createStrokePaintAsDashForCellBorder(){
		/* セルのボーダの表示用
		 */
		Paint _strokePaintAsDashForCellBorder = createDefaultStrokePaint();
		// Butt caps keep each dash at exactly its interval length; round caps would add half the
		// 16-unit width to both ends and shrink each 24-unit gap to 8.
		_strokePaintAsDashForCellBorder.setStrokeCap(Paint.Cap.BUTT);
		_strokePaintAsDashForCellBorder.setColor(CELL_BORDER_COLOR);
		_strokePaintAsDashForCellBorder.setStrokeWidth(CELL_BORDER_STROKE_WIDTH);
		float[] intervals = new float[2];
		intervals[0] = 24;
		intervals[1] = 24;
		_strokePaintAsDashForCellBorder.setPathEffect(new DashPathEffect(intervals, 0));
		return _strokePaintAsDashForCellBorder;
	}

}
