/*
 * Contract the page list UI uses to reach its host activity: preview view, list refresh,
 * fullscreen, editing, copying, cloud import and export, and emptying the trashcan, plus page
 * moving, premium state and data source access from its parent interfaces. The default
 * getPagePreviewView satisfies the render interface by delegating to getPagePreviewView_2, which
 * returns the concrete PagePreviewView.
 */
package com.galvivel.app.mbshare;

import androidx.fragment.app.FragmentManager;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.preview.IPagePreviewView;
import com.galvivel.app.mbpro.preview.PagePreviewView;
import com.galvivel.app.mbpro.view.IDataSourceProvider;
import com.galvivel.app.mbshare.finder.FinderType;

public interface IMainActivity
							extends IMainActivityForPagePreviewRender,
							IPremiumActivity,
							IPageManipulator,
							IDataSourceProvider {

	@Override
	default IPagePreviewView getPagePreviewView()
			throws MyNullPointerException {
		return getPagePreviewView_2();
	}

	PagePreviewView getPagePreviewView_2()
		throws MyNullPointerException;

	/**
	 * ページ一覧を更新する。
	 */
	void setPageContents(String sortCondition, String schFile);
	
	
	/**
	 * フルスクリーンの状態かどうかの設定。（適用するのみ）
	 * ※親クラスで状態保持すべし。
	 * 
	 * @param state - true：フルスクリーン, false：通常表示
	 */
	void makeFullscreen(boolean state);
	
	
	/**
	 * 現在フルスクリーン表示かどうかの判定。
	 * 
	 * @return - true：フルスクリーン
	 */
	boolean isFullscreen();
	
	
	/**
	 * ページコンテンツの更新（編集）。
	 * 
	 * @param page -
	 */
	void showPageContentsUpdater(Page page);
	
	
	/**
	 * ページコピーの作成。
	 * 
	 * @param page -
	 */
	void makePageCopy(Page page);
	
	FragmentManager getSupportFragmentManager();

	/**
	 * BaseCursorAdapter reads this value to enable or disable popup action buttons.
	 */
	FinderType getFinderType();
	
	
	void importPageFromCloud();
	
	
	/**
	 * クラウドへエクスポートする。
	 * 
	 * @param page -
	 */
	void exportPageToCloud(Page page);
	
	
	/**
	 * ゴミ箱を空にする。
	 */
	void emptyTrashcan();
	
}
