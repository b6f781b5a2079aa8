/*
 * Writes an HTML page whose script rebuilds the mind-map page as a PDF when the page loads. The
 * script uses XPDF.PDFWriter from xpdf.js in the app assets and hands the result string to
 * callbackTarget.call. proc fits the node bounds into the PDF paper size and builds one Matrix
 * shared by every drawing step. It then makes two passes over the page's nodes: the first emits
 * branch lines and connection curves through PdfBranchBuilder, and the second fills center nodes
 * and emits freehand strokes. Each piece of raw PDF content is wrapped in its own q/Q pair, so
 * colors and widths set for one item do not leak into the next.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.PointF;

import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.m.IGroupCallbacker;
import com.galvivel.app.mbpro.pdf.m.INodeCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.MRect;
import com.galvivel.app.mbpro.pdf.m.XGroup;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.pdf.m.XStroke;
import com.galvivel.app.mbpro.pdf.utils.MColorUtils;
import com.galvivel.app.mbpro.pdf.utils.NodeTypeResolver;
import com.galvivel.app.mbpro.utils.BranchWidthUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PdfBuilder extends AbstractImageBuilder {
 /**
  * A single comparator instance is shared by all builders; it only orders a node's groups before
  * their strokes are drawn.
  */
 private static GroupComparator GC = new GroupComparator();
 private final IProgressObserver mPob;
 public PdfBuilder(final IPage page, final IProgressObserver pob) {
  super(page);
  mPob = pob;
 }

 @Override
 public final void proc(final File file) throws IOException {
  // The total is twice the node count because each of the two passes counts every node, hidden
  // ones included, so progress reaches 100 only at the end of the second pass.
  final ProgressCounter counter =
    new ProgressCounter( getPage().getNodeCount() * 2 );

  final PaperSize paperSize = PaperSize.getInstanceForPdf();

  final MRect nodeBounds = calcBounds();

  // The scale is the smaller of the width and height ratios, so the whole map fits, reduced to 90%
  // to leave a margin; e.g. paper 600x800 and bounds 1000x500 give min(0.6, 1.6) * 0.9 = 0.54.
  final float scale = Math.min(
    (float) paperSize.getWidth()/(nodeBounds.right - nodeBounds.left),
    (float) paperSize.getHeight()/(nodeBounds.bottom - nodeBounds.top)
  ) * 0.9f;

  // The offset is in node units (divided by scale) and centers the scaled map; with the numbers
  // above, (600 - 540) / 2 / 0.54 ≈ 55.6, so left is moved back by about 55.6.
  final float translationX =
    nodeBounds.left -
    (paperSize.getWidth() - scale * (nodeBounds.right - nodeBounds.left)) / 2f / scale
  ;
  final float translationY =
    nodeBounds.top -
    (paperSize.getHeight() - scale * (nodeBounds.bottom - nodeBounds.top)) / 2f / scale
  ;

  final Matrix matrix = new Matrix( new Translation(translationX, translationY), scale);

  // Nothing is rendered here; the PDF only exists once the written page runs process on load.
  final PrintWriter pw = new PrintWriter(new FileOutputStream( file ));
  pw.print( "<!DOCTYPE html>" );

  pw.print( "<html>" );

  pw.print( "<head>" );

  // The base URL makes the relative xpdf.js script resolve against the app's assets folder.
  pw.print( "<base href=\"file:///android_asset/\" />" );

  pw.print( "<script type=\"text/javascript\" src=\"xpdf.js\"></script>" );

  pw.print( "<script type=\"text/javascript\">" );

  pw.print( "var process1 = function(){" );
  pw.print( "var mPDFWriter = new XPDF.PDFWriter("+paperSize.getWidth()+","+paperSize.getHeight()+");" );

  //draw default colors
  pw.print( "mPDFWriter.addRawContent(\"0 0 0 RG"+"\\n"+"\");" );//BLACK
  // 1 J selects round line caps, so thick branch ends look rounded.
  pw.print( "mPDFWriter.addRawContent(\"1 J"+"\\n"+"\");" );

  //flip
  pw.print( "mPDFWriter.addRawContent(\"q"+"\\n"+"\");" );
  // The cm matrix maps y to height - y, so top-down node coordinates come out upright; the q
  // opened just above stays open until the Q emitted after both node passes.
  pw.print(
    "mPDFWriter.addRawContent(\"1 0 0 -1 0 "+paperSize.getHeight()+" cm"+"\\n"+"\");"
  );
  // The background is filled first so every later fill and stroke paints over it.
  drawBackground(pw, paperSize, getBackgroundColor());

  final IBranchBuilder branchBuilder = new PdfBranchBuilder(pw, matrix);

  // The first pass draws branches only, so that node fills from the second pass cover the branch
  // ends.
  getPage().eachNode(new INodeCallbacker() {
   public void call(XNode node) {
    counter.countUp();
    mPob.callbackProgress( counter.getPercent() );
    // Progress is counted before the visibility check so hidden nodes still advance the counter.
    if( !isVisible(node) ) return;

    XNode parentNode = findParentNode(node);
    // A node with no parent has no branch to draw.
    if( null==parentNode ) return;

    // Thickness grows with the number of descendants and is multiplied by the scale so it shrinks
    // with the map.
    final float strokeWidth =
      BranchWidthUtils.calcLineStrokeWidth(
          getAllChildCount( node )
      ) * matrix.getScale()
    ;

    final MColor branchMColor = MColorUtils.toMColor(node.getBranchColor());

    branchBuilder.drawLine(
      getLeftPoint(node),
      getRightPoint(node),
      strokeWidth,
      branchMColor,
      getBackgroundColor()
    );

    final MColor backgroundColor = getBackgroundColor();

    // A node on the parent's left side is reached at its right end, and otherwise at its left end;
    // a center parent starts the curve from its center point instead of its matching edge.
    if( NodeTypeResolver.isTypeLeft(parentNode,node) ){
     if( isCenter( parentNode ) ){
      branchBuilder.drawConnectionCurveNormalCase(
        getCenterPoint( parentNode ),
        getRightPoint( node ),
        strokeWidth,
        branchMColor,
        backgroundColor
      );
     } else {
      branchBuilder.drawConnectionCurveNormalCase(
        getLeftPoint( parentNode ),
        getRightPoint( node ),
        strokeWidth,
        branchMColor,
        backgroundColor
      );
     }
    } else {
     if( isCenter( parentNode ) ){
      branchBuilder.drawConnectionCurveNormalCase(
        getCenterPoint( parentNode ),
        getLeftPoint( node ),
        strokeWidth,
        branchMColor,
        backgroundColor
      );
     } else {
      branchBuilder.drawConnectionCurveNormalCase(
        getRightPoint( parentNode ),
        getLeftPoint( node ),
        strokeWidth,
        branchMColor,
        backgroundColor
      );
     }
    }
   }
  });

  // The second pass must follow the first, or the branch lines would be drawn over the node fills.
  getPage().eachNode(new INodeCallbacker() {
   public void call(XNode node) {
    counter.countUp();
    mPob.callbackProgress( counter.getPercent() );
    if( !isVisible(node) ) return;

    // Only center nodes get a filled shape; every visible node still gets its drawings.
    if( node.isTypeCenter() ){
     drawNode( pw, node, matrix, getBackgroundColor() );
    }

    drawNodeDrawing(pw, node, matrix);
   }
  });

  // This Q closes the flip q opened before the background, restoring the unflipped state.
  pw.print( "mPDFWriter.addRawContent(\"Q"+"\\n"+"\");" );

  pw.print( "return mPDFWriter.asString();" );
  pw.print( "};" );
  // callbackTarget is not declared in this page, so whatever loads the page has to provide it
  // before onLoad fires.
  pw.print( "var process = function(){ callbackTarget.call(process1()); };" );

  pw.print( "</script>" );

  pw.print( "</head>" );

  pw.print( "<body onLoad=\"process();\">" );
  pw.print( "</body>" );
  pw.print( "</html>" );
  // Closing flushes the PrintWriter; without it the file can be left truncated.
  pw.close();
 }

 /**
  * Fills the whole sheet as a rectangle from (0,0) to (width,height) in flipped paper units,
  * inside its own q/Q so the fill color does not affect later items.
  */
 private void drawBackground(
   final PrintWriter pw, final PaperSize paperSize, final MColor mcolor
 ){
  pw.print( "mPDFWriter.addRawContent(\"q"+"\\n"+"\");" );
  pw.print(
    "mPDFWriter.addRawContent(\""+mcolor.toRawPdfExpression()+" rg"+"\\n"+"\");"
  );
  pw.print( "mPDFWriter.moveTo( 0,0 );" );
  pw.print( "mPDFWriter.lineTo( "+paperSize.getWidth()+",0 );" );
  pw.print( "mPDFWriter.lineTo( "+paperSize.getWidth()+","+paperSize.getHeight()+" );" );
  pw.print( "mPDFWriter.lineTo( 0,"+paperSize.getHeight()+" );" );
  pw.print( "mPDFWriter.lineTo( 0,0 );" );
  pw.print( "mPDFWriter.closeAsFill();" );
  pw.print( "mPDFWriter.addRawContent(\"Q"+"\\n"+"\");" );
 }


 /**
  * Groups found for the node are sorted, and each group's strokes are collected by a fresh
  * DefaultStrokeCollector; the node's own strokes are drawn last, so they sit on top of all
  * groups.
  */
 public void drawNodeDrawing(
    final PrintWriter pw,
    final XNode node, final Matrix matrix
)
 {
  final List<XGroup> list = new ArrayList<XGroup>();
  findGroupList(node, new IGroupCallbacker(){
   public void call(XGroup fgroup){ list.add(fgroup); }
  });
  // The sort sets the paint order: later groups in the list draw over earlier ones.
  Collections.sort(list, GC);
  for( XGroup group : list ){
   new DefaultStrokeCollector( getPage() )
    .proc(group, new IStrokeCallbacker(){
     public void call(XStroke stroke) { drawStroke(pw, node, stroke, matrix); }
    })
   ;
  }
  findStrokeList(node, new IStrokeCallbacker(){
      public void call(XStroke s) {
       drawStroke(pw, node, s, matrix);
      }
     });
 }

 /**
  * Stroke points are stored relative to the node's center, so each point is offset by startPoint
  * before it is mapped through the matrix.
  */
 public void drawStroke(
    final PrintWriter pw,
    final XNode node, final XStroke stroke, final Matrix matrix){
  PointF startPoint = new PointF(
    node.getX() + node.getWidth() / 2f,
    node.getY() + node.getHeight() / 2f
  );
  List<PointF> list = stroke.getPointList();
  // A stroke with zero or one point produces no path and no q/Q output.
  if(list.size() <= 1) return;

  //set Stroke property
  pw.print( "mPDFWriter.addRawContent(\"q"+"\\n"+"\");" );
  // The width is multiplied by the scale so that pen thickness shrinks with the map.
  pw.print(
    "mPDFWriter.addRawContent(\""+(stroke.getWidth() * matrix.getScale())+" w"+"\\n"+"\");"
  );
  pw.print(
    "mPDFWriter.addRawContent(\""+MColorUtils.toMColor( stroke.getColor() ).toRawPdfExpression()+" RG"+"\\n"+"\");"
  );

  if( list.size() == 2 ) {
   {
    PointF firstPoint = list.get(0);
    pw.print(
      "mPDFWriter.moveTo( "+X.fx(
        matrix.fixX( firstPoint.x + startPoint.x ),
        matrix.fixY( firstPoint.y + startPoint.y )
      )+" );");
   }
   {
    PointF secondPoint = list.get(1);
    pw.print(
      "mPDFWriter.lineTo( "
      + X.fx(
          matrix.fixX( secondPoint.x + startPoint.x ),
          matrix.fixY( secondPoint.y + startPoint.y )
        )
      +" );"
    );
   }
  }
  // Each point before the second-to-last becomes a quadratic control point ending at the midpoint
  // to the next point, which smooths corners; e.g. with points p0..p3, the output is moveTo p0,
  // curve(p0 to mid(p0,p1)), curve(p1 to mid(p1,p2)), then the block below.
  if( list.size() > 2 ){
   {
    PointF firstPoint = list.get(0);
    pw.print(
      "mPDFWriter.moveTo( "+X.fx(
        matrix.fixX( firstPoint.x + startPoint.x ),
        matrix.fixY( firstPoint.y + startPoint.y )
      )+" );"
    );
   }
   for( int ii=0; ii<list.size()-2; ii++ ) {
    PointF pointX = list.get(ii);
    PointF pointY = list.get(ii+1);
    float centerX = (pointX.x + pointY.x) / 2f;
    float centerY = (pointX.y + pointY.y) / 2f;
    pw.print(
      "mPDFWriter.quadraticCurveTo( "
      + X.fx(
          matrix.fixX( pointX.x + startPoint.x ),
          matrix.fixY( pointX.y + startPoint.y ),
          matrix.fixX( centerX + startPoint.x ),
          matrix.fixY( centerY + startPoint.y )
        )
      +" );"
    );
   }
   {
    // The last segment uses the second-to-last point as its control and ends exactly on the final
    // point, so the stroke reaches its recorded end.
    PointF pointX = list.get(list.size()-2);
    PointF pointY = list.get(list.size()-1);
    pw.print(
      "mPDFWriter.quadraticCurveTo( "
      + X.fx(
          matrix.fixX( pointX.x + startPoint.x ),
          matrix.fixY( pointX.y + startPoint.y ),
          matrix.fixX( pointY.x + startPoint.x ),
          matrix.fixY( pointY.y + startPoint.y )
        )
      +" );"
    );
   }
  }//list.size() > 2
  pw.print( "mPDFWriter.closeAsStroke();" );
  pw.print( "mPDFWriter.addRawContent(\"Q"+"\\n"+"\");" );
 }

 /**
  * Fills the node's rounded rectangle with the given background color.
  */
 public static void drawNode(
    final PrintWriter pw,
    final XNode node, final Matrix matrix,
    final MColor backgroundMColor)
 {
  pw.print( "mPDFWriter.addRawContent(\"q"+"\\n"+"\");" );
  pw.print(
    "mPDFWriter.addRawContent(\""+backgroundMColor.toRawPdfExpression()+" rg"+"\\n"+"\");"
  );
  final float left = matrix.fixX( node.getX() );
  final float top = matrix.fixY( node.getY() );
  final float right = matrix.fixX( node.getX() + node.getWidth() );
  final float bottom = matrix.fixY( node.getY() + node.getHeight() );

  // The corner radius is half the mapped height, so the short sides are fully rounded; the Bezier
  // handles sit at half the radius, e.g. height 20 gives round 10 and handles 5.
  float round = (bottom - top)/2f;
  final float wrkX = round/2f;
  final float wrkY = round/2f;
  pw.print( "mPDFWriter.moveTo(  "+ X.fx(left,top+round)+" );" );
  pw.print( "mPDFWriter.curveTo( "+ X.fx(left,top+wrkY,left+wrkX,top,left+round, top)+" );" );
  pw.print( "mPDFWriter.lineTo(  "+ X.fx(right-round, top)+" );" );
  pw.print( "mPDFWriter.curveTo( "+ X.fx(right-wrkX,top,right,top+wrkY, right,top+round)+" );" );
  pw.print( "mPDFWriter.lineTo(  "+ X.fx(right, bottom-round)+" );" );
  pw.print( "mPDFWriter.curveTo( "+ X.fx(right, bottom-wrkY,right-wrkX,bottom,  right-round,bottom)+" );" );
  pw.print( "mPDFWriter.lineTo(  "+ X.fx(left+round,bottom)+" );" );
  pw.print( "mPDFWriter.curveTo( "+ X.fx(left+wrkX,bottom,  left, bottom-wrkY, left,bottom-round)+" );" );
  pw.print( "mPDFWriter.lineTo(  "+ X.fx(left, top+round)+" );" );

  pw.print( "mPDFWriter.closeAsFill();" );
  pw.print( "mPDFWriter.addRawContent(\"Q"+"\\n"+"\");" );
 }
 /**
  * Outlines the node's mapped bounding rectangle with a 1-unit stroke, with no rounding and no
  * fill.
  */
 public static void drawNodeAsDebug(
    final PrintWriter pw,
    final XNode node, final Matrix matrix)
 {
  pw.print( "mPDFWriter.addRawContent(\"q"+"\\n"+"\");" );
  pw.print(
    "mPDFWriter.addRawContent(\""+
    MColor.BLACK.toRawPdfExpression(MColor.GRAY)
    +" RG"+"\\n"+"\");");
  pw.print( "mPDFWriter.addRawContent(\"1.0 w"+"\\n"+"\");" );
  final float left = matrix.fixX( node.getX() );
  final float top = matrix.fixY( node.getY() );
  final float right = matrix.fixX( node.getX() + node.getWidth() );
  final float bottom = matrix.fixY( node.getY() + node.getHeight() );

  pw.print( "mPDFWriter.moveTo(  "+left+","+top+" );" );
  pw.print( "mPDFWriter.lineTo(  "+right+","+top+" );" );
  pw.print( "mPDFWriter.lineTo(  "+right+","+bottom+" );" );
  pw.print( "mPDFWriter.lineTo(  "+left+","+bottom+" );" );
  pw.print( "mPDFWriter.lineTo(  "+left+","+top+" );" );

  pw.print( "mPDFWriter.closeAsStroke();" );
  pw.print( "mPDFWriter.addRawContent(\"Q"+"\\n"+"\");" );
 }

}
