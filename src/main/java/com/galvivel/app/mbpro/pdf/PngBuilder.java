/*
 * Renders the page into a white ARGB_8888 bitmap sized from the base builder's width and height,
 * with drawing done by BaseImageBuilder through the Canvas set here. save writes that bitmap as
 * PNG, then recycles it.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.m.IPage;

import java.io.File;
import java.io.FileOutputStream;

public class PngBuilder extends BaseImageBuilder {

 private Bitmap bitmap;

 public PngBuilder(
   final IPage page,
   final PaperSize paperSize,
   final IProgressObserver mPob,
   boolean newBranchRenderRuleEnabled
 ){
  super(page, paperSize, mPob, newBranchRenderRuleEnabled);
  bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
  bitmap.eraseColor(Color.WHITE);
  setCanvas(new Canvas(bitmap));
 }

 @Override
 protected void save(File file) {
  if( null==bitmap ) return;
  try{
    FileOutputStream fos = new FileOutputStream( file );
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos );
    fos.close();
    // The bitmap is recycled and cleared after a successful write, so any later save returns
    // without writing.
    bitmap.recycle();
    bitmap=null;
  }catch(Exception ex){
   // The export closure takes an existing file as success, so a failed write leaves none.
   file.delete();
  }
 }

}
