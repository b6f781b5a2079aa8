/*
 * Draws a padded frame around the editor view, with a square close button cut into one top corner,
 * and supplies the matching geometry for clipping and hit tests. The button is on the left unless
 * a pen toolbar controller reports that it is not on the left. Sizes are scaled by display density
 * once, in the constructor. Paints are built on first use and cached until resetColor. Drawing
 * fills the four margin strips and the button square, outlines the content edge with a notch
 * around the button, and then draws an X in the button. mReusePath and tmpCloseButtonRectF are
 * scratch objects that each call overwrites.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvivel.app.mbpro.toolbar.PenToolbarController;
import com.galvivel.app.mbpro.view.BaseBoardView;

class DefaultEditorWindowBorderManager
		implements
		IEditorWindowBorderManager{
	
	/**
	 * Display density, fixed at construction, so later density changes are not picked up.
	 */
	private final float mDensity;
	
	// 上下左右共通の余白
	private final float mWindowBorderPadding;
	private final float mCloseButtonWidth;
	private final float mBorderStrokeWidth;
	
	private final BaseBoardView mMainView;
			
	DefaultEditorWindowBorderManager(
			BaseBoardView mainView){
		mMainView=mainView;
		mReusePath = new Path();
		mDensity=mMainView.getContext().getResources().getDisplayMetrics().density;
				
		// With density 2, padding is 24 px, the button is 96 px and the stroke is 2 px.
		mWindowBorderPadding=12f*mDensity;
		
		mCloseButtonWidth=48f*mDensity;
		mBorderStrokeWidth=1f*mDensity;
	}

	private final Path mReusePath;
	
	@Override
	public final void buildClipPath(Path path) {
		// Builds the content rectangle minus the close button square. On the left, it runs from
		// the button's inner top corner around the three far corners to the button's lower-left
		// corner, then to its inner corner and back. The caller's path is reset first.
		final int nW=mMainView.getWidth();
		final int nH=mMainView.getHeight();
		
		final PointF a1 = new PointF(mWindowBorderPadding, mWindowBorderPadding);
		final PointF b1 = new PointF(nW - mWindowBorderPadding, mWindowBorderPadding);
		final PointF c1 = new PointF(nW - mWindowBorderPadding, nH - mWindowBorderPadding);
		final PointF d1 = new PointF(mWindowBorderPadding, nH - mWindowBorderPadding);
		
		if(isCloseButtonPositionLeft()){
			final PointF i1
					= new PointF(a1.x + mCloseButtonWidth, a1.y);
			final PointF i2
					= new PointF(a1.x + mCloseButtonWidth, a1.y + mCloseButtonWidth);
			final PointF i3
					= new PointF(a1.x, a1.y + mCloseButtonWidth);
			path.reset();
			path.moveTo(i1.x, i1.y);
			path.lineTo(b1.x, b1.y);
			path.lineTo(c1.x, c1.y);
			path.lineTo(d1.x, d1.y);
			path.lineTo(i3.x, i3.y);
			path.lineTo(i2.x, i2.y);
			path.lineTo(i1.x, i1.y);
		}else{
			final PointF i1
					= new PointF(b1.x - mCloseButtonWidth, b1.y);
			final PointF i2
					= new PointF(b1.x - mCloseButtonWidth, b1.y + mCloseButtonWidth);
			final PointF i3
					= new PointF(b1.x, b1.y + mCloseButtonWidth);
			path.reset();
			path.moveTo(i1.x, i1.y);
			path.lineTo(a1.x, a1.y);
			path.lineTo(d1.x, d1.y);
			path.lineTo(c1.x, c1.y);
			path.lineTo(i3.x, i3.y);
			path.lineTo(i2.x, i2.y);
			path.lineTo(i1.x, i1.y);
		}
	}
	
	private Paint _backgroundPaint;
	
	/**
	 * Dropping all three cached paints makes the next draw rebuild them from the current page
	 * theme.
	 */
	@Override
	public final void resetColor(){
		_backgroundPaint=null;
		_borderPaint=null;
		_borderPaint2=null;
	}
	private Paint getBackgroundPaint(){
		if(_backgroundPaint==null){
			// The fill is a translucent gray (alpha 64 of 255), created once and reused.
			_backgroundPaint=new Paint();
			if(mMainView.getPage()!=null){
				_backgroundPaint.setColor(
					Color.argb(64, 153,153,153)
					);
			}else{
				_backgroundPaint.setColor(
						Color.argb(64, 153,153,153)
						);
			}
			_backgroundPaint.setStyle(Paint.Style.FILL);
		}
		return _backgroundPaint;
	}
	
	private Paint _borderPaint;
	
	private Paint getBorderPaint(){
		if(_borderPaint==null){
			_borderPaint=new Paint();
			_borderPaint.setAntiAlias(true);
			// With a page, the border uses the theme's icon foreground color; without one, it uses
			// an opaque dark gray.
			if(mMainView.getPage()!=null){
				_borderPaint.setColor(
						mMainView.getPage().getThemeConfig().getIconForegroundColor()
						);
			}else{
				_borderPaint.setColor(
						Color.argb(255, 64,64,64)
						);
			}
			_borderPaint.setStrokeWidth(mBorderStrokeWidth);
			_borderPaint.setStyle(Paint.Style.STROKE);
		}
		return _borderPaint;
	}
	
	private Paint _borderPaint2;
	
	private Paint getBorderPaint2(){
		if(_borderPaint2==null){
			// Copies the border paint, keeping its color and anti-aliasing, at twice the stroke
			// width, for the close button's X.
			_borderPaint2=new Paint(getBorderPaint());
			_borderPaint2.setStrokeWidth(mBorderStrokeWidth * 2f);
		}
		return _borderPaint2;
	}
	
	private final RectF tmpCloseButtonRectF=new RectF();
	
	/**
	 * The result is the shared tmpCloseButtonRectF, which the next call overwrites. On the right,
	 * with width 1000 and density 2, left = 1000 - (24 + 96) = 880 and right = 976.
	 */
	private RectF __getCloseButtonRectF(int nWidth){
		if(isCloseButtonPositionLeft()){
			//左上に配置
			tmpCloseButtonRectF.left
					=mWindowBorderPadding;
			tmpCloseButtonRectF.top
					=mWindowBorderPadding;
			tmpCloseButtonRectF.right
					=tmpCloseButtonRectF.left+mCloseButtonWidth;
			tmpCloseButtonRectF.bottom
					=tmpCloseButtonRectF.top+mCloseButtonWidth;	
		}else{
			tmpCloseButtonRectF.left
					=nWidth-(mWindowBorderPadding+mCloseButtonWidth);
			tmpCloseButtonRectF.top
					=mWindowBorderPadding;
			tmpCloseButtonRectF.right
					=tmpCloseButtonRectF.left+mCloseButtonWidth;
			tmpCloseButtonRectF.bottom
					=tmpCloseButtonRectF.top+mCloseButtonWidth;		
		}
		return tmpCloseButtonRectF;
	}
	
	private PenToolbarController penToolbarController;
	@Override
	public void setPenToolbarController(PenToolbarController controller){
		penToolbarController = controller;
	}
	/**
	 * The button sits on the opposite side from the pen toolbar; until a toolbar controller is
	 * set, it stays on the left.
	 */
	private boolean isCloseButtonPositionLeft(){
		if(penToolbarController == null){
			//penToolbarControllerが未セットの間はデフォルトをtrueとしておく。
			return true;
		}else{
			return !penToolbarController.isPositionLeft();
		}
	}

	@Override
	public final RectF getCloseButtonRectF(){
		RectF rc0
				=__getCloseButtonRectF(mMainView.getWidth());
		// The hit area grows by 10% of the button width on each side: a 96 px button gives a 9.6
		// px margin and a 115.2 px target. A new RectF is returned, so callers may keep it.
		final float margin=mCloseButtonWidth*.1f;
		RectF rc1=new RectF(
				rc0.left-margin,
				rc0.top-margin,
				rc0.right+margin,
				rc0.bottom+margin);
		return rc1;
	}
	
	@Override
	public final boolean containsCloseButtonRectF(float x,float y){
		return getCloseButtonRectF().contains(x, y);
	}
	
	@Override
	public final RectF getContentRectF(){
		// Inset by the padding plus half the stroke, so content starts inside the drawn border
		// line.
		final int nWidth=mMainView.getWidth();
		final int nHeight=mMainView.getHeight();
		
		return new RectF(
				mWindowBorderPadding + mBorderStrokeWidth / 2f,
				mWindowBorderPadding + mBorderStrokeWidth / 2f,
				nWidth - mWindowBorderPadding - mBorderStrokeWidth / 2f,
				nHeight - mWindowBorderPadding - mBorderStrokeWidth / 2f);
	}
	@Override
	public final Path getContentPathForClip(){
		// Both branches return a new closed path that traces the close button square, which has a
		// corner at the padding and a side of mCloseButtonWidth.
		if(isCloseButtonPositionLeft()){
			PointF a0 = new PointF(mWindowBorderPadding + mCloseButtonWidth, mWindowBorderPadding);
			PointF b0 = new PointF(mWindowBorderPadding, mWindowBorderPadding);
			PointF c0 = new PointF(mWindowBorderPadding, mWindowBorderPadding);
			PointF d0 = new PointF(mWindowBorderPadding, mWindowBorderPadding);
			
			PointF e0 = new PointF(mWindowBorderPadding, mWindowBorderPadding + mCloseButtonWidth);
			PointF f0 = new PointF(a0.x, e0.y);	
			
			Path path = new Path();
			int nArraySize = 6;
			path.moveTo(a0.x, a0.y);
			PointF[] arr = new PointF[]{
				b0,
				c0,
				d0,
				e0,
				f0,
				a0
			};
			for(int i = 0; i < nArraySize; i++){
				PointF pf = arr[i];
				path.lineTo(pf.x, pf.y);
			}
			return path;
		}else{
			PointF a0 = new PointF(mMainView.getWidth() - mWindowBorderPadding - mCloseButtonWidth, mWindowBorderPadding);
			PointF b0 = new PointF(a0.x + mCloseButtonWidth, mWindowBorderPadding);
			PointF c0 = new PointF(b0.x, mWindowBorderPadding + mCloseButtonWidth);
			PointF d0 = new PointF(a0.x, c0.y);
			
			PointF e0 = new PointF(a0.x, mWindowBorderPadding);
			PointF f0 = new PointF(a0.x, e0.y);	
			
			Path path = new Path();
			int nArraySize = 6;
			path.moveTo(a0.x, a0.y);
			PointF[] arr = new PointF[]{
				b0,
				c0,
				d0,
				e0,
				f0,
				a0
			};
			for(int i = 0; i < nArraySize; i++){
				PointF pf = arr[i];
				path.lineTo(pf.x, pf.y);
			}
			return path;
		}
	}
	
	/**
	 * Scratch corners reused on every draw: a0 to d0 are the view's corners and a1 to d1 the
	 * padded inner corners, both clockwise from the top left.
	 */
	private final PointF a0=new PointF();
	private final PointF b0=new PointF();
	private final PointF c0=new PointF();
	private final PointF d0=new PointF();
	private final PointF a1=new PointF();
	private final PointF b1=new PointF();
	private final PointF c1=new PointF();
	private final PointF d1=new PointF();
	private static final void setup(PointF pf,float x,float y){
		pf.x=x;
		pf.y=y;
	}
	@Override
	public final void onDrawWindowBorder(Canvas canvas){
		final int nW=mMainView.getWidth();
		final int nH=mMainView.getHeight();
		
		setup(a0,0,0);
		setup(b0,nW,0);
		setup(c0,nW,nH);
		setup(d0,0,nH);
		
		setup(a1,mWindowBorderPadding,mWindowBorderPadding);
		setup(b1,nW-mWindowBorderPadding,mWindowBorderPadding);
		setup(c1,nW-mWindowBorderPadding,nH-mWindowBorderPadding);
		setup(d1,mWindowBorderPadding,nH-mWindowBorderPadding);
		
		// Each margin strip is the quadrilateral between an outer corner pair and the matching
		// inner pair, so four fills cover the frame without overlap.
		final Paint pa=getBackgroundPaint();
		
		//背景色で塗る
		onDrawWindowBorder(canvas, pa,a0,a1,b1,b0);
		onDrawWindowBorder(canvas, pa,b0,b1,c1,c0);
		onDrawWindowBorder(canvas, pa,c0,c1,d1,d0);
		onDrawWindowBorder(canvas, pa,d0,d1,a1,a0);
		
		if(isCloseButtonPositionLeft()){
			PointF i1
					= new PointF(a1.x + mCloseButtonWidth, a1.y);
			PointF i2
					= new PointF(a1.x + mCloseButtonWidth, a1.y + mCloseButtonWidth);
			PointF i3
					= new PointF(a1.x, a1.y + mCloseButtonWidth);
			
			// The button square gets the same translucent fill, and the outline then follows the
			// same notched shape that buildClipPath produces.
			onDrawWindowBorder(canvas, pa, a1, i1, i2, i3);
			mReusePath.reset();
			mReusePath.moveTo(i1.x, i1.y);
			mReusePath.lineTo(b1.x, b1.y);
			mReusePath.lineTo(c1.x, c1.y);
			mReusePath.lineTo(d1.x, d1.y);
			mReusePath.lineTo(i3.x, i3.y);
			mReusePath.lineTo(i2.x, i2.y);
			mReusePath.lineTo(i1.x, i1.y);
			canvas.drawPath(mReusePath, getBorderPaint());
		}else{
			PointF i1
					= new PointF(b1.x - mCloseButtonWidth, b1.y);
			PointF i2
					= new PointF(b1.x - mCloseButtonWidth, b1.y + mCloseButtonWidth);
			PointF i3
					= new PointF(b1.x, b1.y + mCloseButtonWidth);
			
			onDrawWindowBorder(canvas, pa, b1, i1, i2, i3);
			mReusePath.reset();
			mReusePath.moveTo(i1.x, i1.y);
			mReusePath.lineTo(a1.x, a1.y);
			mReusePath.lineTo(d1.x, d1.y);
			mReusePath.lineTo(c1.x, c1.y);
			mReusePath.lineTo(i3.x, i3.y);
			mReusePath.lineTo(i2.x, i2.y);
			mReusePath.lineTo(i1.x, i1.y);
			canvas.drawPath(mReusePath, getBorderPaint());
		}
		
		
		// The X spans the inner half of the button: a 96 px button gives a 48 px square inset 24
		// px on each side.
		RectF rcClose=__getCloseButtonRectF(nW);
		
		Paint bpInner=getBorderPaint2();
		RectF rcInner=createCloseBoxInnerRectF(rcClose,0.5f);
		
		canvas.drawLine(rcInner.left, rcInner.top, rcInner.right, rcInner.bottom, bpInner);
		canvas.drawLine(rcInner.right, rcInner.top, rcInner.left, rcInner.bottom, bpInner);
	}
	
	/**
	 * Returns a rectangle centred in rect whose sides are both ratio times rect's width.
	 */
	private static RectF __createSubRectF(RectF rect,float ratio){
		final float fWidth=(rect.right-rect.left)*ratio;
		final float fHeight=(rect.right-rect.left)*ratio;
		final float fDX=(rect.right-rect.left-fWidth)/2f;
		final float fDY=(rect.bottom-rect.top-fHeight)/2f;
		return new RectF(
				rect.left+fDX,
				rect.top+fDY,
				rect.right-fDX,
				rect.bottom-fDY);
	}
	private static RectF createCloseBoxInnerRectF(RectF rect,float ratio){
		return __createSubRectF(rect,ratio);
	}
	
	/**
	 * Fills the closed quadrilateral p0 to p3 with the given paint, using the shared path, which
	 * is drawn before it is reused.
	 */
	private void onDrawWindowBorder(Canvas canvas,Paint pa,
			PointF p0,
			PointF p1,
			PointF p2,
			PointF p3){
		mReusePath.reset();
		mReusePath.moveTo(p0.x, p0.y);
		mReusePath.lineTo(p1.x, p1.y);
		mReusePath.lineTo(p2.x, p2.y);
		mReusePath.lineTo(p3.x, p3.y);
		mReusePath.lineTo(p0.x, p0.y);
		canvas.drawPath(mReusePath, pa);	
	}
	
}
