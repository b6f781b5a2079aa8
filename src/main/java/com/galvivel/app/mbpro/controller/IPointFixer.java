package com.galvivel.app.mbpro.controller;

/**
 * Callback for fixedXY. The corrected coordinates arrive here, so callers copy them into a local,
 * as DeleteStrokeSubController does.
 */
public interface IPointFixer {
	/**
	 * 補正後の座標を受け取る
	 * 
	 * @param fixedX
	 * @param fixedY
	 */
	void call(float fixedX,float fixedY);
}
