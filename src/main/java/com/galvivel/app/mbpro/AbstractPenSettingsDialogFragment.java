/*
 * Shows a pen settings dialog built from a JSON pen configuration and a pen colour button index
 * passed in the fragment arguments. On the OK button it hands the config view, the index and the
 * model back to the host activity through PenSettingsDialogFragmentListener. onCreateDialog
 * expects the arguments "penColorButtonIndex" and "penConfigModelJson" and a host that is a
 * MainActivity.
 */
package com.galvivel.app.mbpro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galvivel.app.mbpro.config.IPenConfigModelWithoutPage;
import com.galvivel.app.mbpro.config.MyPenConfigModel;
import com.galvivel.app.mbpro.pen.PenConfigView;

public abstract class AbstractPenSettingsDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

	private int penColorButtonIndex;
	private PenConfigView _penConfigView;
	
	private IPenConfigModelWithoutPage penConfigModel;
	
	public interface PenSettingsDialogFragmentListener {
		void onPenSettingsDialogFragmentPositiveClick(PenConfigView penConfigView,
				int penColorButtonIndex, IPenConfigModelWithoutPage model);
	}
	
	/**
	 * Null when the host does not implement the listener interface; in that case pressing OK does
	 * nothing.
	 */
	private PenSettingsDialogFragmentListener listener;

    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		try {
			// A failed cast is swallowed, so any host can attach without a ClassCastException.
			listener = (PenSettingsDialogFragmentListener) context
			;
		} catch (Exception e) {
			//DO NOTHING
		}
	}
	
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		penColorButtonIndex = args.getInt("penColorButtonIndex");

		penConfigModel = new MyPenConfigModel(args.getString("penConfigModelJson"));

		// The host activity is cast to MainActivity, so this dialog works only inside that
		// activity.
		MainActivity act = (MainActivity) getActivity();
		_penConfigView 	= new PenConfigView(act,
				penConfigModel, penColorButtonIndex);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.d_title_pen_settings);
		builder.setView(_penConfigView);
		// Only a positive button is added; the dialog offers no cancel button.
		builder.setPositiveButton(R.string.ok_button_label, this);
		//NO CANCEL
		Dialog dialog = builder.create();
		return dialog;
	}
	
    @Override
	public void onClick(DialogInterface dialog, int which) {
		if (Dialog.BUTTON_POSITIVE == which) {
			if (listener != null) {
				listener.onPenSettingsDialogFragmentPositiveClick(
						_penConfigView, penColorButtonIndex, penConfigModel);
			}
		}
	}
	
}
