/*
 * Base for editor screens, where each subclass supplies a BoardView. It adds the editor menu and
 * an up button with a grid icon to the action bar. On every start it runs the registered start
 * listeners. It then shows or hides the board's fullscreen-revert icon to match the activity's
 * fullscreen state. It also attaches one revert listener per controller, which leaves fullscreen
 * when triggered. The host activity must be a MainActivity that also implements IMainActivity,
 * because both casts are made without checks.
 */
package com.galvivel.app.mbpro;

import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.galvivel.app.mbpro.toolbar.FullscreenActionListener;
import com.galvivel.app.mbpro.toolbar.FullscreenController;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbshare.IMainActivity;
import com.galvivel.app.mbshare.icon.GridIconDrawable;

import java.util.ArrayList;
import java.util.List;

abstract public class AbstractEditorFragment extends Fragment{
	
	abstract public BoardView getBoardView();
	
	/**
	 * Listeners are never removed, duplicates are kept, and they run in the order they were added
	 * on each onStart.
	 */
	private final List<IFragmentStartListener> mListenerList = new ArrayList<IFragmentStartListener>();

	/**
	 * Controller that already holds this fragment's revert listener.
	 */
	private FullscreenController mRevertListenerTarget;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.editor, menu);

      ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
      if(actionBar != null){
  		actionBar.setHomeButtonEnabled(true);
   		actionBar.setDisplayHomeAsUpEnabled(true);
   		actionBar.setHomeAsUpIndicator(new GridIconDrawable());
      }
    }

	
	@Override
	public final void onStart(){
		super.onStart();
		for (IFragmentStartListener listener : mListenerList) {
			listener.onStart();
		}
		
		final boolean isFullscreen=((IMainActivity)getActivity()).isFullscreen();
		FullscreenController fc
			= getBoardView().getMapViewController().getFullscreenController();
		if(isFullscreen==true){
			// 現在、フルスクリーンモード
			fc.setFullscreenRevertIconVisible(true);
		}
		else{
			fc.setFullscreenRevertIconVisible(false);
		}
		// Compares by reference. A listener is added only the first time a given controller is
		// seen, so repeated starts do not stack duplicate listeners. A new controller instance,
		// such as one from a recreated board, still gets its own listener.
		if(mRevertListenerTarget != fc){
			fc.addActionListener(new FullscreenActionListener() {
				@Override
				public void fullscreenRevertActionPerformed() {
					((IMainActivity)getActivity()).makeFullscreen(false);
				}
			});
			mRevertListenerTarget = fc;
		}
	}


	/**
	 * リスナーを追加します。
	 * @param listener
	 */
	final void addListener(IFragmentStartListener listener){
		mListenerList.add(listener);
	}
	
	
	private MainActivity getMainActivity(){
		return ((MainActivity)getActivity());
	}
}
