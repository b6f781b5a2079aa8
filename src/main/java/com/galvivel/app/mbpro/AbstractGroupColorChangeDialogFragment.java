/*
 * Dialog that lets the user pick a group pen color. The view is built from a pen config model,
 * given as JSON in the arguments under "penConfigModelJson". OK and Cancel both route to onClick.
 * Only OK does anything: it passes the selected color to the attached context, if that context
 * implements the listener interface.
 */
package com.galvivel.app.mbpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galvivel.app.mbpro.config.MyPenConfigModel;
import com.galvivel.app.mbpro.pen.GroupColorChangeView;

public abstract class AbstractGroupColorChangeDialogFragment 
	extends DialogFragment
	implements DialogInterface.OnClickListener {
	private GroupColorChangeDialogFragmentListener listener;
	private GroupColorChangeView _groupColorChangeView;
	
	public interface GroupColorChangeDialogFragmentListener{
		/**
		 * @param penColor GroupColorChangeDialogのOKボタンをクリックした時に選択されていたpenColor
		 */
		public void onGroupColorChangeDialogFragmentPositiveClick(int penColor);
	}
	
	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		
		/*
		 * GroupColorChangeDialogFragmentListenerが実装されているか
		 * 確認する。
		 */
		try{
			// If the context does not implement the interface, the cast failure is swallowed and
			// listener stays null, so OK clicks are ignored.
			listener = (GroupColorChangeDialogFragmentListener)context;
		}catch(Exception e){
		}
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		
		final Bundle b =getArguments();
		
		final MyPenConfigModel model=
				new MyPenConfigModel(b.getString("penConfigModelJson"));


		_groupColorChangeView = new GroupColorChangeView(getContext(), model);
		
		final Activity activity = requireActivity();
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.d_title_group_color_change);
		builder.setView(_groupColorChangeView);


		builder.setPositiveButton(R.string.ok_button_label, this);
		builder.setNegativeButton(R.string.cancel_button_label, this);
		
		return builder.create();
	}
	/**
	 * ダイアログボタンクリックした時の処理を行います。
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
		if(which==AlertDialog.BUTTON_POSITIVE){
			final Integer t = _groupColorChangeView.getSelectedPenColor();
			// A null selection means no color was chosen, so nothing is reported.
			if(t!=null){
				if(listener!=null){
					listener.onGroupColorChangeDialogFragmentPositiveClick(t);
				}
			}
		}
	}
	
}
