/*
 * Draws the rounded border around a group cell on the board canvas. Border colors come from the
 * page's theme config: they are read once at construction and again through a model-change
 * listener whenever the page changes, falling back to a factory default theme when the page is
 * null. Each draw builds the outline in model coordinates, maps it through the canvas matrix and
 * strokes it with a width scaled by the zoom. Temporary groups use a dashed paint, and selected
 * groups are drawn in the selected color.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.event.BoardViewModelChangeListener;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;

public class DefaultGroupCellPainter extends AbstractXxxCellPainter implements IGroupCellPainter {
	/**
	 * Shared by all instances; fix returns this same object, so its value only holds until the
	 * next call.
	 */
	private static RectF fixRect = new RectF();
	private static float G_BORDER_WIDTH = 5f;
	private static float G_BORDER_PADDING = 10f;

	private int groupBorderSelectedColor = Color.BLACK;

	private final Path mPath = new Path();
	private final Paint mGroupBorderPaint0 = new Paint();
	/**
	 * Separate paint for temporary groups, because onMyDraw puts a dash path effect on it, and the
	 * normal border paint must stay solid.
	 */
	private final Paint mGroupBorderPaint1;

	public DefaultGroupCellPainter(BaseBoardView view, ICanvasMatrix cm) {
		super(cm);

		{
			mGroupBorderPaint0.setAntiAlias(true);
			mGroupBorderPaint0.setStyle(Style.STROKE);
			mGroupBorderPaint0.setStrokeCap(Cap.ROUND);
		}

		{ // for temp grouping
			mGroupBorderPaint1 = new Paint(); 
			mGroupBorderPaint1.setAntiAlias(true);
			mGroupBorderPaint1.setStyle(Style.STROKE);
			mGroupBorderPaint1.setStrokeCap(Cap.ROUND);
		}

		view.addModelChangeListener(new BoardViewModelChangeListener() {
			@Override
			public final void modelChanged(Page page) {
				if( page != null ){
					IRoThemeConfig c = page.getThemeConfig();
					mGroupBorderPaint0.setColor(c.getGroupBorderColor());
					mGroupBorderPaint1.setColor(c.getGroupBorderColor());
					groupBorderSelectedColor = c.getGroupBorderSelectedColor();

				}else{
					IRoThemeConfig c = XThemeConfigFactory.createThemeConfig();
					mGroupBorderPaint0.setColor(c.getGroupBorderColor());
					mGroupBorderPaint1.setColor(c.getGroupBorderColor());
					groupBorderSelectedColor = c.getGroupBorderSelectedColor();
				}
			}
		});

		{
			Page p = view.getPage();
			if( p != null ){
				IRoThemeConfig c = p.getThemeConfig();
				mGroupBorderPaint0.setColor(c.getGroupBorderColor());
				mGroupBorderPaint1.setColor(c.getGroupBorderColor());
				groupBorderSelectedColor = c.getGroupBorderSelectedColor();
			}
		}
	}

	private static RectF fix(RectF rcCell, float PADDING){
		RectF rc = fixRect;
		rc.set(rcCell.left-PADDING, rcCell.top-PADDING, rcCell.right+PADDING, rcCell.bottom+PADDING);
		return rc;
	}

	/**
	 * Traces a rectangle padded by G_BORDER_PADDING on each side, with quadratic corners of that
	 * same radius. For example, bounds (0,0,100,50) give an outline from (-10,-10) to (110,60)
	 * with 10-unit corners.
	 */
	private static void buildPath(Path p, RectF rcCell){
		RectF rc = fix(rcCell, G_BORDER_PADDING);
		final float r = G_BORDER_PADDING;

		p.moveTo(rc.left+r, rc.top);
		p.lineTo(rc.right-r, rc.top);
		p.quadTo(rc.right, rc.top, rc.right, rc.top+r);
		p.lineTo(rc.right, rc.bottom-r);

		p.quadTo(rc.right, rc.bottom, rc.right-r, rc.bottom);
		p.lineTo(rc.left+r, rc.bottom);

		p.quadTo(rc.left, rc.bottom, rc.left, rc.bottom-r);
		p.lineTo(rc.left, rc.top+r);
		p.quadTo(rc.left, rc.top, rc.left+r, rc.top);
	}


	@Override
	public final void onMyDraw(final Canvas canvas, final IGroupCell groupCell){
		if( groupCell == null ) return;
		// A group that sits inside another group gets no border of its own.
		if( groupCell.getGroup().isInGroup() ) return;
		RectF rcCell = groupCell.getBounds();
		if( rcCell == null ) return;

		{
			mPath.reset();
			buildPath(mPath, rcCell);
			mPath.transform(getMatrix());

			final float scale = getCanvasMatrix().getScale();
			Paint p = null;
			if( groupCell.isTemporary() ){
				p = mGroupBorderPaint1;
				p.setPathEffect( PaintUtils.createDashPathEffectForGrouping(scale) );
			}else{
				p = mGroupBorderPaint0;
			}

			p.setStrokeWidth( G_BORDER_WIDTH * getCanvasMatrix().getScale() );
			if(!groupCell.isSelected()){
				canvas.drawPath(mPath, p);

			}else{
				// The selected color applies only to this draw, and the theme color is put back
				// afterward because the paint is reused across calls.
				int color = p.getColor();
				p.setColor(groupBorderSelectedColor);
				canvas.drawPath(mPath, p);
				p.setColor(color);
			}
		}
	}

}
