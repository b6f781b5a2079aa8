/*
 * Draws the icon for one main-menu item. The icon is a trash can in reddish gray when the item is
 * the finder trash, and a folder in dark gray otherwise. The item comes from setMainMenuItem. Each
 * onDraw chooses the icon, sets the shared paint's color, fits the icon into an inset rectangle
 * and draws the icon's first path.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivel.app.mbpro.IMainMenuItem;
import com.galvivel.app.mbpro.view.button.icon.AbstractIcon;
import com.galvivel.app.mbpro.view.icon.FolderIcon;
import com.galvivel.app.mbpro.view.icon.TrashCanIcon;

public class MainMenuItemIconView extends View {
	public MainMenuItemIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private IMainMenuItem item;
	/**
	 * The view is not invalidated here, so a new item shows only on the next redraw.
	 */
	public final void setMainMenuItem(final IMainMenuItem item){
		this.item = item;
	}
	private FolderIcon folderIcon;
	private FolderIcon getFolderIcon() {
		if(folderIcon==null){
			folderIcon = new FolderIcon();
		}
		return folderIcon;
	}
	private TrashCanIcon trashCanIcon;
	private TrashCanIcon getTrashCanIcon() {
		if(trashCanIcon==null){
			trashCanIcon = new TrashCanIcon();
		}
		return trashCanIcon;
	}

	/**
	 * '---------------------------------------
	 * '        onDraw
	 * '---------------------------------------
	 * @param canvas
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		AbstractIcon icon = null;
		final int width = this.getWidth(), height = this.getHeight();
		final float MARGIN = 0.1f;
		// The margin is 10% of the width on all four sides, so a 50x40 view yields bounds
		// (5,5)-(45,35).
		final float margin = width*MARGIN;
		/*
		 * setup bounds
		 */
		{
			final float LEFT = 0f + margin;
			final float TOP = 0f + margin;
			final float RIGHT = width - margin;
			final float BOTTOM = height - margin;
			mRectF.set(LEFT,TOP,RIGHT,BOTTOM);
		}
		// A null item falls back to the folder icon and default color.
		if(item!=null && item.isMenuItemFinderTrash()){
			icon =getTrashCanIcon();
			mPaint.setColor(mTrashColor);			
		}else{
			icon =getFolderIcon();
			mPaint.setColor(mDefaultColor);			
		}
		icon.setBounds(mRectF);		
		canvas.drawPath(icon.getPathList().get(0),mPaint);

	}

	private final Paint mPaint = new Paint();
	private final RectF mRectF = new RectF();
	/**
	 * Both colors are about 60% opaque, with an alpha of 153 out of 255.
	 */
	private final int mDefaultColor = Color.argb(153, 0x33, 0x33, 0x33);
	private final int mTrashColor = Color.argb(153, 0x66, 0x44, 0x44);
}
