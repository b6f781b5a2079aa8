/*
 * Base dialog fragment that builds an alert dialog around a page-title input view, with the title
 * and button labels coming from subclasses. The positive button goes to this fragment's own
 * onClick, which subclasses implement. The negative button does nothing beyond the dialog's
 * default dismissal.
 */
package com.galvivel.app.mbpro.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public abstract class AbstractPageTitleInputDialogFragment extends DialogFragment
	implements DialogInterface.OnClickListener{

	protected abstract String getTitle();
	protected abstract String getPositiveButtonLabel();
	protected abstract String getNegativeButtonLabel();
	
	protected final Dialog createMyInputDialog(PageTitleInputView titleInputView) {
		AlertDialog.Builder dialogBuilder = 
				new AlertDialog.Builder(getActivity())
				.setTitle(getTitle())
				.setView(titleInputView)
				.setPositiveButton(getPositiveButtonLabel(), this)
				.setNegativeButton(getNegativeButtonLabel(), 
						new DialogInterface.OnClickListener() {
							// This is deliberately empty, because the alert dialog closes itself
							// when a button is clicked.
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});

		Dialog dialog = dialogBuilder.create();
		
		return dialog;
	}
	
}
