/*
 * Builds a rounded-rectangle clip path for a thumbnail rect, with corner curves spanning 5% of the
 * width and top and bottom edges pulled inward by 2% of the width. createPath hands out one shared
 * Path instance and rebuilds it only when the width differs from the previous call's, so a later
 * call with another width overwrites a path an earlier caller still holds.
 */
package com.galvivel.lib.gp.thumbnail.utils;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class ClipPathForThumbnail {
	private final Path mPath = new Path();
	/**
	 * Null before the first call, which forces the first build.
	 */
	private Float prevWidth = null;
	public final Path createPath(RectF localRect) {
		float width = localRect.right - localRect.left;
		boolean bUse= (prevWidth != null && prevWidth == width );
		prevWidth = width;
		if (bUse) {
			return mPath;
		} else {
			createClipPath(mPath, localRect, width);
			return mPath;
		}
	}
	private static void createClipPath(Path p, RectF localRect, float width) {
		// Example: width 100 gives d = 5 and diffY = 2, so the top-left curve runs from (left,
		// top+7) via control (left, top+2) to (left+5, top+2).
		final float d = 0.05f * width;
		final float diffY = 0.02f * width;
		final PointF[] leftUpper = new PointF[]{
				new PointF(localRect.left, localRect.top + d),
				new PointF(localRect.left, localRect.top),
				new PointF(localRect.left + d, localRect.top),
				new PointF(localRect.right - d, localRect.top),
				new PointF(localRect.right, localRect.top),
				new PointF(localRect.right, localRect.top + d),
		};
		for(int i = 0; i < leftUpper.length; i++) {
			leftUpper[i].y += diffY;
		}
		final PointF[] rightLower = new PointF[]{
				new PointF(localRect.right,localRect.bottom - d),
				new PointF(localRect.right,localRect.bottom),
				new PointF(localRect.right - d,localRect.bottom),
				new PointF(localRect.left + d,localRect.bottom),
				new PointF(localRect.left,localRect.bottom),
				new PointF(localRect.left, localRect.bottom - d),
		};
		for(int i =0; i < rightLower.length; i++) {
			rightLower[i].y -= diffY;
		}
		
		p.reset();
		final int index1 = 0;
		final int index2 = 1;
		final int index3 = 2;
		final int index4 = 3;
		final int index5 = 4;
		final int index6 = 5;
		// Traced clockwise from the left edge, each corner is a quadratic curve whose control
		// point is the shifted corner itself, joined by straight edges; the closing lineTo returns
		// to the start without close().
		p.moveTo(leftUpper[index1].x, leftUpper[index1].y);
		p.quadTo(leftUpper[index2].x, leftUpper[index2].y, 
				leftUpper[index3].x, leftUpper[index3].y);
		p.lineTo(leftUpper[index4].x, leftUpper[index4].y);
		p.quadTo(leftUpper[index5].x, leftUpper[index5].y, 
				leftUpper[index6].x, leftUpper[index6].y);
		p.lineTo(rightLower[index1].x, rightLower[index1].y);
		p.quadTo(rightLower[index2].x, rightLower[index2].y, 
				rightLower[index3].x, rightLower[index3].y);
		p.lineTo(rightLower[index4].x, rightLower[index4].y);
		p.quadTo(rightLower[index5].x, rightLower[index5].y, 
				rightLower[index6].x, rightLower[index6].y);
		p.lineTo(leftUpper[index1].x, leftUpper[index1].y);
	}
}
