/*
 * First-stage task: it reports a stored image at the task's size with cached=true, or renders
 * through createBitmap and reports with cached=false.
 */
package com.galvivel.lib.gp.thumbnail;

public abstract class BitmapCreator1 extends AbstractBitmapCreator {

	private final IThumbnailItem mItem;
    
	public BitmapCreator1(IThumbnailItem item, ThumbnailCacheManager manager, int width,
			int height, BitmapCreatorObserver ob) {
		super(manager, width, height, ob);
		mItem = item;
	}

	@Override
	public final void run() {
		BitmapObject bitmapObj = getThumbnailCacheManager().getBitmapCacheStep1(mItem, 
				getWidth(), getHeight() );
		
		if(bitmapObj.getStatus()==BitmapObject.STATUS_OK_CACHED){
			getBitmapCreatorObserver().call(bitmapObj.getBitmap(),true,mItem);
		}else{
			
			getBitmapCreatorObserver().call(
					createBitmap(mItem,bitmapObj), false ,mItem);
		}

	}



}
