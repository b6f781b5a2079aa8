/*
 * Draws branch lines and connection curves onto an Android Canvas, mapping node coordinates
 * through the Matrix given at construction. One anti-aliased stroke Paint and one Path are reused
 * across calls, and each call resets the Path and sets color and width before drawing. The plain
 * connection curve is an S-shaped cubic. The overload that also takes nodes switches to a
 * two-segment curve through the midpoint when the slope tests flag an odd layout.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.pdf.utils.MColorUtils;

public class PngBranchBuilder implements IBranchBuilder {
 private final Canvas canvas;
 private final Matrix matrix;
 final private Paint paint;
 /**
  * The Path is reset at the start of each call, so calls on one builder must not overlap.
  */
 final private Path reusePath;
 public PngBranchBuilder(final Canvas canvas, final Matrix matrix) {
  this.canvas = canvas;
  this.matrix = matrix;
  paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  paint.setStyle(Paint.Style.STROKE);
  reusePath = new Path();
 }
 public final void drawLine(
   final PointF spointImport,
   final PointF epointImport,
   final float strokeWidth,
   final MColor branchMColor,
   final MColor backgroundMColor
 ){
  paint.setColor(MColorUtils.toAndroidColor( branchMColor ));
  paint.setStrokeWidth(strokeWidth);
  final PointF spoint = new PointF(
    matrix.fixX( spointImport.x ),
    matrix.fixY( spointImport.y )
  );
  final PointF epoint = new PointF(
    matrix.fixX( epointImport.x ),
    matrix.fixY( epointImport.y )
  );
  reusePath.reset();
  reusePath.moveTo(spoint.x, spoint.y);
  reusePath.lineTo( epoint.x, epoint.y );
  canvas.drawPath( reusePath, paint);
 }

 public final void drawConnectionCurveNormalCase(
   final PointF spointImport,
   final PointF epointImport,
   final float strokeWidth,
   final MColor branchMColor,
   final MColor backgroundMColor
 ){
  paint.setColor(MColorUtils.toAndroidColor( branchMColor ));
  paint.setStrokeWidth( strokeWidth );

  final PointF spoint = new PointF(
    matrix.fixX( spointImport.x),
    matrix.fixY( spointImport.y)
  );
  final PointF epoint = new PointF(
    matrix.fixX( epointImport.x ),
    matrix.fixY( epointImport.y )
  );
  // The midpoint x is taken in node coordinates and then mapped; both control points share it, so
  // the curve leaves and arrives horizontally.
  final float mx = (spointImport.x + epointImport.x) / 2f;
  final PointF ctrl1 = new PointF(
    matrix.fixX( mx ),
    matrix.fixY( spointImport.y)
  );
  final PointF ctrl2 = new PointF(
    matrix.fixX( mx ),
    matrix.fixY( epointImport.y)
  );
  reusePath.reset();
  reusePath.moveTo(spoint.x, spoint.y);
  reusePath.cubicTo(ctrl1.x, ctrl1.y,
    ctrl2.x, ctrl2.y, epoint.x, epoint.y);
  canvas.drawPath( reusePath, paint );
 }//drawConnectionCurveNormalCase


 /**
  * Falls back to the plain S-curve unless the parent-child slope has the opposite sign to the
  * enode-cnode slope, or its magnitude exceeds 2.2; vertically aligned points give an infinite
  * slope, which counts as steep.
  */
 public final void drawConnectionCurveNormalCase(
   final PointF spointImport,
   final PointF epointImport,
   final float strokeWidth,
   final MColor branchMColor,
   final MColor backgroundMColor,
   final XNode enode,
   final XNode cnode
 ){
  final float slopeOfParentChild =
    (spointImport.y - epointImport.y) / (spointImport.x - epointImport.x);
  final float slopeOfNode = (enode.getY() - cnode.getY())/(enode.getX()-cnode.getX());
  final float slopeOfConnectionLine = slopeOfParentChild;
  boolean slopTest0 = slopeOfNode * slopeOfConnectionLine < 0;
  // steep connection line
  boolean slopTest1 = slopeOfConnectionLine < -2.2 || 2.2 < slopeOfConnectionLine ;
  final boolean isOddCase = slopTest0 || slopTest1;
  if(! isOddCase ){//normal case
   drawConnectionCurveNormalCase(
     spointImport,
     epointImport,
     strokeWidth,
     branchMColor, backgroundMColor
   );
   return;
  }

  //convert points into matrix coordinates
  final PointF spoint = new PointF(
    matrix.fixX( spointImport.x ),
    matrix.fixY( spointImport.y )
  );
  final PointF epoint = new PointF(
    matrix.fixX( epointImport.x ),
    matrix.fixY( epointImport.y )
  );
  //mPoint is the midpoint of the parent-child line
  final float mpointX = (spoint.x + epoint.x)/2f;
  final float mpointY = (spoint.y + epoint.y)/2f;
  // The bulge is 40% of the vertical gap, pushed right, or left when enode lies left of cnode;
  // e.g. y 0 to 100 gives wrk 40, midpoint y 50, first-half control y 37.5 and second-half control
  // y 62.5.
  float wrk = Math.abs(spoint.y - epoint.y) * 0.4f;
  if( enode.getX() < cnode.getX() ) wrk *= -1;

  final float line0_1stEndX = mpointX + wrk;
  final float line0_1stEndY = (mpointY + ((spoint.y + mpointY)/2f))/2f;

  final float line0_2ndStartX =mpointX - wrk;
  final float line0_2ndStartY =
    ((mpointY + (epoint.y + mpointY)/2f))/2f;

  final PointF ctrl1 = new PointF(
    line0_1stEndX,
    spoint.y
  );
  final PointF ctrl2 = new PointF(
    line0_1stEndX,
    line0_1stEndY
  );

  final PointF ctrl3 = new PointF(
    line0_2ndStartX,
    line0_2ndStartY
  );
  final PointF ctrl4 = new PointF(
    line0_2ndStartX,
    epoint.y
  );

  reusePath.reset();
  reusePath.moveTo(spoint.x, spoint.y);

  reusePath.cubicTo(
    ctrl1.x, ctrl1.y,
    ctrl2.x, ctrl2.y,
    mpointX, mpointY);
  reusePath.cubicTo(
    ctrl3.x, ctrl3.y,
    ctrl4.x, ctrl4.y,
    epoint.x, epoint.y);

  paint.setColor(MColorUtils.toAndroidColor( branchMColor ));
  paint.setStrokeWidth( strokeWidth );
  canvas.drawPath( reusePath, paint );
 }//drawConnectionCurveNormalCase

};
