/*
 * Base screen for browsing pages in a folder chosen by the "finderType" argument. It inflates a
 * layout with a sidebar, a page list and a preview. It loads the page list through a LoaderManager
 * loader with the id PAGE_LOADER_ID. It also installs the activity's search view in the action
 * bar. changeFinderType rewrites the argument, updates the sidebar selection, restarts the loader
 * and enables the empty-trash menu item only for TRASHCAN. The view getters throw
 * MyNullPointerException when the view or child is absent, and callers catch it and skip the work.
 * The host must be a MainActivity.
 */
package com.galvivel.app.mbpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.galvivel.app.mbpro.preview.PagePreviewView;
import com.galvivel.app.mbshare.MyNullPointerException;
import com.galvivel.app.mbshare.finder.FinderSidebarView;
import com.galvivel.app.mbshare.finder.FinderType;
import com.galvivel.app.mbshare.finder.FinderTypeResolver;
import com.galvivel.app.mbshare.icon.EditorIconDrawable;
import com.galvivel.app.mbshare.view.MySearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * PageListとIndexMapを含む画面を提供します。<br>
 */
abstract public class AbstractFinderFragment extends Fragment {
	
	/**
	 * Holds at most one listener, because setListener clears the list before adding.
	 */
	private final List<IFragmentStartListener> listenerList
		= new ArrayList<IFragmentStartListener>();

	/**
	 * Kept so the empty-trash item can be toggled after the menu exists; null until
	 * onCreateOptionsMenu runs.
	 */
	private Menu _menu;
		
	public AbstractFinderFragment(){}

	/**
	 * フォルダーの種類を取得します。
	 * @return
	 */
	final FinderType getFinderType(){
		// Requires an arguments bundle containing "finderType"; a fragment created without
		// arguments fails here.
		return FinderTypeResolver.getFinderType(
				getArguments().getString("finderType"));
	}
	
	/**
	 * folder種類を変更します。<br>
	 * @param finderType
	 */
	public void changeFinderType(FinderType finderType){
		// Written back into the arguments first, because updateFolderSelectionAppearance and the
		// loader restart both read the type through getFinderType.
		getArguments().putString("finderType", finderType.toString());
		updateFolderSelectionAppearance();
		
		{
			resetLoaderWhenChangeFinderType();
		}
		{
			// ゴミ箱フォルダー表示時のみゴミ箱を空にする機能を有効にする
			final boolean t = (finderType == FinderType.TRASHCAN);
			setTrashcanMenuItemEanbled(t);
		}
	}
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // メニューに項目を追加する処理を追加してもらうよう Android にお願いする
      setHasOptionsMenu(true);
    }

	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_finder, container, false);
	}
	
	  
	/**
	 * Option Menuに項目を追加します
	 */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // setHasOptionsMenu(true);したので、ここに来る
      inflater.inflate(R.menu.finder, menu);
      
      _menu = menu;

      ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
      if(actionBar != null){
    		actionBar.setHomeButtonEnabled(true);
    		actionBar.setDisplayHomeAsUpEnabled(true);
    		actionBar.setHomeAsUpIndicator(new EditorIconDrawable());
      }
      
		menu.findItem(R.id.action_import_page);
		
		// ゴミ箱を空にする機能を有効・無効の設定
		final boolean t = ((MainActivity)getActivity()).getFinderType()==FinderType.TRASHCAN;
		setTrashcanMenuItemEanbled(t);
      
    }
    
    /**
     * Does nothing if the menu is not created yet or has no such item; onCreateOptionsMenu applies
     * the state again once the menu exists.
     */
    private void setTrashcanMenuItemEanbled(boolean enabled){
    	if(_menu!=null){
    		MenuItem item = _menu.findItem(R.id.action_empty_trashcan);
    		if(item!=null){
    			doSetTrashcanMenuItemEanbled(enabled,item);
    		}
    	}
    }
    
    /**
     * The enabled flag and the icon change together, so a disabled item also looks disabled.
     */
    private static void doSetTrashcanMenuItemEanbled(boolean enabled, MenuItem item){

    	item.setEnabled(enabled);

		if(enabled){
			item.setIcon(R.drawable.ic_action_empty_trash);
		}else{
			item.setIcon(R.drawable.ic_action_empty_trash_disabled);
		}
    }

	@Override
	public final void onDestroyView(){
		// Releases the preview before the view hierarchy is torn down; if the preview is already
		// gone, the exception is ignored.
		try{ getPagePreviewView().onMyDestroy(); }
		catch(MyNullPointerException e){}
		
		super.onDestroyView();
	}

	public final void setListener(IFragmentStartListener listener){
		listenerList.clear();
		listenerList.add(listener);
	}
	
	
	
	/**
	 * Throws instead of returning null, both before the view exists and when the id is not in the
	 * layout.
	 */
	public final FinderSidebarView getFinderSidebarView()
			throws MyNullPointerException{
		View view = getView();
		if(view!=null){
			FinderSidebarView v = (FinderSidebarView)view
					.findViewById(R.id.finder_sidebar_view);
			if(v!=null){
				return v;
			}
		}
		throw new MyNullPointerException();
	}
	
	public final PageListView getPageListView() throws MyNullPointerException{
		View view = getView();
		if(view!=null){
			PageListView v = (PageListView)view
					.findViewById(R.id.page_list_view);
			if(v!= null){
				return v;
			}
		}
		throw new MyNullPointerException();
	}
	
	public final PagePreviewView getPagePreviewView() throws MyNullPointerException{
		if(getView()!=null){
			PagePreviewView v = (PagePreviewView)getView()
					.findViewById(R.id.page_preview_view);
			if(v!=null){
				return v;
			}
		}
		throw new MyNullPointerException();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// requireActivity throws IllegalStateException if the fragment is not attached.
		Activity a = requireActivity();
		
		{// padding付与
			// Converts 10 dp to pixels; for example, a density of 2.0 gives 20 px on every side.
			final int padding
					= (int) (10f * a.getApplicationContext().getResources()
							.getDisplayMetrics().density);
			getView()
					.setPadding(padding,
							padding, 
							padding, 
							padding);
		}


		try {
			// page list loader
			XLoaderCallbacks pageLoaderCallbacks
				= new XLoaderCallbacks(
						(MainActivity) a,
						getPageListView(),
						getFinderType());
			// initLoader reuses an existing loader with this id if there is one, so a recreated
			// view does not reload from scratch. The catch skips loading when the page list view
			// is missing.
			LoaderManager.getInstance(this)
				.initLoader(
						XLoaderCallbacks.PAGE_LOADER_ID,
						null,
						pageLoaderCallbacks);
			
		} catch (MyNullPointerException e) {
			// nop
		}

	}
	
	
	public final void resetLoaderByString(String key){
		try {
			// page list loader
			XLoaderCallbacks pageLoaderCallbacks 
				= new XLoaderCallbacks(
						(MainActivity)getActivity(), 
						getPageListView(),
						getFinderType(),
						key);
			
			// restartLoader discards the current loader and starts a new one that is given the
			// key.
			LoaderManager.getInstance(this)
				.restartLoader(
						XLoaderCallbacks.PAGE_LOADER_ID, 
						null,
						pageLoaderCallbacks);
		} catch (MyNullPointerException e) {
			// nop
		}
		
	}
	private void resetLoaderWhenChangeFinderType(){
		try {
			// page list loader
			XLoaderCallbacks pageLoaderCallbacks 
				= new XLoaderCallbacks(
						(MainActivity) getActivity(), 
						getPageListView(),
						getFinderType());
			// Restarts the loader without a key so the list reloads for the newly stored finder
			// type.
			LoaderManager.getInstance(this).restartLoader(
						XLoaderCallbacks.PAGE_LOADER_ID, 
						null,
						pageLoaderCallbacks);
		} catch (MyNullPointerException e) {
			// nop
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		MainActivity mainActivity = (MainActivity)getActivity();
		
		for (IFragmentStartListener listener : listenerList) {
			listener.onStart();
		}
		
		{// PagePreviewViewのニューブランチレンダールール有効/無効設定
			try {
				// The setting is read again on each start, so a change made elsewhere applies when
				// the screen returns.
				boolean isEnabled = SettingsUtils.isNewBranchRenderRuleEnabled(mainActivity.getApplicationContext());
				getPagePreviewView().setNewBranchRenderRuleEnabled(isEnabled);
			}catch(MyNullPointerException e) {}
		}
	}
	
	private void updateFolderSelectionAppearance(){
		try {
			FinderSidebarView sidebarView = getFinderSidebarView();
			{
				FinderType type = getFinderType();
				// Only PRIMARY, ARCHIVE and TRASHCAN set a selection. Any other type leaves the
				// sidebar as it is, and any exception is swallowed.
				if(type==FinderType.PRIMARY){
					sidebarView.setPrimaryFolderSelected(true);
				}else if(type==FinderType.ARCHIVE){
					sidebarView.setArchiveFolderSelected(true);
				}else if(type==FinderType.TRASHCAN){
					sidebarView.setTrashFolderSelected(true);
				}

			}
		}catch(Exception e){
			// nop
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		MainActivity mainActivity = (MainActivity)getActivity();
		ActionBar actionBar = mainActivity.getSupportActionBar();
		// カスタムViewを表示する
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		MySearchView searchView = mainActivity.getSearchView();
		// Replaces the action bar title with the activity's shared search view.
		actionBar.setCustomView(searchView);

		searchView.onActionViewCollapsed();
		// preventUpdate is switched on only while the query is reset to empty with submit set to
		// false, and then switched off again.
		searchView.setPreventUpdate(true);
		searchView.setQuery("", false);
		searchView.setPreventUpdate(false);

		updateFolderSelectionAppearance();
	}
	
	

	
}
