/*
 * Menu entry for choosing how a cloud import is applied. It holds a string resource id, the title
 * resolved from that id once at construction, and an enabled flag.
 */
package com.galvivel.app.mbpro;

import android.content.Context;

class ImportFromCloudMenuItem {
	 
	  /** クラウドからインポートする場合には「マージ」か「保存」かのどちらかを選択する必要がある<br/>
	    そのメニュー<br/>
	    マージボタン */
	  static int IMPORT_FROM_CLOUD_MENU_ITEM_MERGE
	    = R.string.import_from_cloud_type_merge;
	  
	  /** クラウドからインポートする場合には「マージ」か「保存」かのどちらかを選択する必要がある<br/>
	    そのメニュー<br/>
	    別名で保存ボタン */
	  static int IMPORT_FROM_CLOUD_MENU_ITEM_REPLACE
	    = R.string.import_from_cloud_type_save_as_another;

	private final int titleId;
	
	private final boolean enabled; // true : enabled
	
	private final String title;
	
	final String getTitle() {
		return title;
	}
	
	ImportFromCloudMenuItem(final Context context_, final int titleId_) {
	        this(context_,titleId_,true);
	    }
	    
	ImportFromCloudMenuItem(final Context context_, final int titleId_,
				final boolean enabled_) {
		super();
		titleId = titleId_;
		enabled = enabled_;
		// The title is resolved here with the Context, so getTitle later needs none.
		title = context_.getResources().getString(titleId_);
	}
	
	/**
	 * Any id other than the merge id, not only the save-as-another id, maps to SAVE_AS_ANOTHER.
	 */
	final ImportFromCloudType getImportFromCloudType() {
		return isMerge() ? ImportFromCloudType.MERGE
				: ImportFromCloudType.SAVE_AS_ANOTHER;
	}

	final boolean isMerge() {
		return titleId == IMPORT_FROM_CLOUD_MENU_ITEM_MERGE;
	}

	final boolean isReplace() {
		return titleId == IMPORT_FROM_CLOUD_MENU_ITEM_REPLACE;
	}
	
	final boolean isEnabled() {
	    return enabled;
	}
}
