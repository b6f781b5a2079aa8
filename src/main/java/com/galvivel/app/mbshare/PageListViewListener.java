package com.galvivel.app.mbshare;

/**
 * Callbacks from the page list. Both selection and pre-selection pass the item's contents string.
 */
public interface PageListViewListener {
	/**
	 * アイテムが選択されたことの通知。
	 * 
	 * @param contents -
	 */
	void pageItemSelected(String contents);

	/**
	 * アイテムがプリセレクト（仮選択）されたことの通知。
	 * 
	 * @param contents -
	 */
	void pageItemPreSelected(String contents);
}
