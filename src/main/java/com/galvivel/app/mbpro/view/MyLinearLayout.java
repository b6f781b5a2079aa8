/*
 * A LinearLayout that fills its whole area with a color showing row state. Callers set the
 * selected flag and the unsynced-in-remote flag. onDraw first runs the layout's own drawing and
 * then fills a full-size rectangle with the color chosen from those flags.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout{
	private final Rect mRect = new Rect();
	private final Paint mPaint = new Paint();
	


	
	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		myInit();
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		myInit();
	}

	public MyLinearLayout(Context context) {
		super(context);
		myInit();
	}

	/*
	 * Hand-made constructor.
	 */
	private void myInit(){
		mPaint.setStyle(Paint.Style.FILL);
	}
	private boolean itemSelected;
	public boolean isItemSelected() {
		return itemSelected;
	}
	/**
	 * Neither setter invalidates the view, so a changed flag shows only on the next draw.
	 */
	public void setItemSelected(boolean itemSelected) {
		this.itemSelected = itemSelected;
	}
	private boolean statusUnsyncedInRemote;
	public boolean isStatusUnsyncedInRemote() {
		return statusUnsyncedInRemote;
	}
	public void setStatusUnsyncedInRemote(boolean statusUnsyncedInRemote) {
		this.statusUnsyncedInRemote = statusUnsyncedInRemote;
	}
	private static int BACKGROUND_COLOR_WHEN_DEFAULT = Color.TRANSPARENT;
	private static int BACKGROUND_COLOR_WHEN_STATUS_UNSYNCED_IN_REMOTE = ThumbnailView.BACKGROUND_COLOR_WHEN_STATUS_UNSYNCED_IN_REMOTE;
	/**
	 * A half-opaque mid gray, with an alpha of 127 out of 255.
	 */
	private static int BACKGROUND_COLOR_WHEN_DEFAULT_SELECTED = Color.argb(127, 127, 127, 127);
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth(),height = getHeight();
		// A layout with zero width or height skips the fill entirely.
		if(width<=0||height<=0){return;}
		mRect.set(0, 0,width, height);
		// The unsynced state takes priority: with both flags true the unsynced color is used, and
		// with neither flag set the fill is transparent.
		int color;
		{
			color = BACKGROUND_COLOR_WHEN_DEFAULT;
			if(isStatusUnsyncedInRemote()){
				color = BACKGROUND_COLOR_WHEN_STATUS_UNSYNCED_IN_REMOTE;
			}else if(isItemSelected()){
				color = BACKGROUND_COLOR_WHEN_DEFAULT_SELECTED;
			}
		}
		mPaint.setColor(color);
		canvas.drawRect(mRect, mPaint);
	}	
}
