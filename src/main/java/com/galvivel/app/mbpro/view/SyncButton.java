/*
 * Draws a sync icon from up to four paths chosen by cloudSyncEnabled and a numeric status. It
 * changes the stroke and fill paints' color and width, then restores them at the end. setStatus
 * invalidates the view, but setCloudSyncEnabled does not, so an enable change appears at the next
 * redraw.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.icon.SyncIcon;

import java.util.List;

public class SyncButton extends BaseMyButton {

	
	
	private final RectF mRectF = new RectF();

	
	private final AbstractIcon icon = new SyncIcon();

	private boolean cloudSyncEnabled;
	public final boolean isCloudSyncEnabled() {
		return cloudSyncEnabled;
	}

	public final void setCloudSyncEnabled(final boolean b) {
		this.cloudSyncEnabled = b;
	}

	private int status;
	public final int getStatus() {
		return status;
	}

	public final void setStatus(final int status) {
		this.status = status;
		this.invalidate();
	}

	public SyncButton(final Context context,final AttributeSet attrs) {
		super(context,attrs);
		
	}


	@Override
	protected final void onDraw(final Canvas canvas) {


		final int w = this.getWidth();
		final int h = this.getHeight();
		if(w<=0||h<=0)return;
		
		final float padding = w*0.2f;
		
		mRectF.set(padding, padding, w-padding, h-padding);		
		
		this.icon.setBounds(mRectF);

		final List<Path> paths = this.icon.getPathList();
		final Paint strokePaint = this.getPaintAsStroke();
		final int backUpColor = strokePaint.getColor();
		final Paint fillPaint = this.getPaintAsFill();
		final int fillBackUpColor = fillPaint.getColor();
		final float backUpWidth = strokePaint.getStrokeWidth();
		// Example: a 100 px wide view has a 60 px icon rectangle, which gives a thin width of 3.
		final float thinWidth = (mRectF.right-mRectF.left)*0.05f;
		
		
		
		// Disabled: path 0 is outlined at the original width in black with alpha 12 of 255, then
		// paths 1 and 2 are drawn at the thin width.
		if( !isCloudSyncEnabled() ){
			// sync off
			strokePaint.setColor(Color.argb(12, 0, 0, 0));
			canvas.drawPath(paths.get(0), strokePaint);
			strokePaint.setStrokeWidth(thinWidth);
			canvas.drawPath(paths.get(1), strokePaint);
			canvas.drawPath(paths.get(2), strokePaint);
		}else{
			// sync on
			
			
			if( getStatus() == 0 
					|| getStatus() == 98 ){
				// Statuses 0 and 98 draw the plain outline in the stroke paint's current color;
				// any status not handled here draws nothing.
				canvas.drawPath(paths.get(0), strokePaint);
				strokePaint.setStrokeWidth(thinWidth);
				canvas.drawPath(paths.get(1), strokePaint);
				canvas.drawPath(paths.get(2), strokePaint);
			}else if( getStatus() == 1){
				// Status 1 fills path 0 and draws paths 1 and 2 over it in white.
				canvas.drawPath(paths.get(0), fillPaint);
				strokePaint.setColor(Color.WHITE);
				strokePaint.setStrokeWidth(thinWidth);
				canvas.drawPath(paths.get(1), strokePaint);
				canvas.drawPath(paths.get(2), strokePaint);
			}else if( getStatus() == 99){
				// Status 99 draws the same outline as 0 and 98, then adds path 3 in a fixed opaque
				// color.
				canvas.drawPath(paths.get(0), strokePaint);
				strokePaint.setStrokeWidth(thinWidth);
				canvas.drawPath(paths.get(1), strokePaint);
				canvas.drawPath(paths.get(2), strokePaint);
				
				strokePaint.setColor(Color.argb(0xFF, 0xCC, 0x80, 0x62));
				strokePaint.setStrokeWidth(thinWidth);
				canvas.drawPath(paths.get(3), strokePaint);
			}			
		}
		
		// Restores the color and width read before drawing, so later draws that use these paints
		// start from the same values.
		strokePaint.setColor(backUpColor);
		fillPaint.setColor(fillBackUpColor);
		strokePaint.setStrokeWidth(backUpWidth);
	}	
}
