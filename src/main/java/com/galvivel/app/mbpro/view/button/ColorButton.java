/*
 * Draws a colour swatch button: a filled square inset from the bounds and, when selected, an
 * outline on the full bounds. Disabled buttons draw nothing.
 */
package com.galvivel.app.mbpro.view.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class ColorButton extends AbstractBaseButton{ 
	private RectF _colorRect;
	public final void setX(float x){
		super.setX(x);
		// The swatch rect is derived from the bounds, so every position or size setter drops it.
		_colorRect=null;
	}
	public final void setY(float y){
		super.setY(y);
		_colorRect=null;
	}
	public final void setWidth(float width){
		super.setWidth(width);
		_colorRect=null;
	}
	public final void setHeight(float height){
		super.setHeight(height);
		_colorRect=null;
	}
	private int _color=Color.BLACK;
	public final void setColor(int color){
		_color=color;
		// Clearing the paint makes getBranchPaint rebuild it with the new colour.
		_branchPaint=null;
	}
	public final int getColor(){return _color;}
	private Paint _branchPaint;
	private Paint getBranchPaint(){
		if(null==_branchPaint){
			_branchPaint=new Paint();
			_branchPaint.setColor(_color);
			_branchPaint.setStyle(Paint.Style.FILL);
		}
		return _branchPaint;
	}
	/**
	 * One shared instance that every ColorButton writes into, so callers have to copy it before
	 * keeping it.
	 */
	private static RectF REUSE_RECTF=new RectF();
	// a negative offset shrinks the rect inward by 18% of its width on each side
	private static RectF fixRect(RectF rectF){
		// The inset comes from the width alone and is applied to all four sides; for a width of
		// 100 the offset is -18, which moves each edge 18 inward.
		return fixRect(rectF,(rectF.right-rectF.left)*0.18f*-1f);
	}
	private static RectF fixRect(RectF rectF,float horizontalOffset){
		REUSE_RECTF.set(rectF.left-horizontalOffset,
						rectF.top-horizontalOffset,
						rectF.right+horizontalOffset,
						rectF.bottom+horizontalOffset);
		return REUSE_RECTF;
	}
	private RectF getColorRect(){
		if(null==_colorRect){
			// Copied out of the shared REUSE_RECTF so that later calls to fixRect do not change
			// the cached rect.
			final RectF rectF=new RectF(fixRect(getBounds()));
			_colorRect=rectF;
		}
		return _colorRect;
	}
	private final Paint mBorderPaint=new Paint();
	public final void setBorderColor(int color){
		mBorderPaint.setColor(color);
	}
	public ColorButton(){
		mBorderPaint.setStrokeWidth(2.6f);
		mBorderPaint.setColor(Color.BLACK);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}
	public final void onMyDraw(Canvas canvas){
		if(isEnabled()){
			canvas.drawRect(getColorRect(),getBranchPaint());
			if(isSelected()){
				canvas.drawRect(getBounds(),mBorderPaint); 
			}
		}
	}
}
