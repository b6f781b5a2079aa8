package com.galvivel.app.mbshare;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogFactory {

	/**
	 * This builds the dialog but does not show it; the caller must call show().
	 */
	static public ProgressDialog createDialog(Activity activity,
			ProgressDialogParams params) {
		 
		  // Create a new progress dialog 
		  ProgressDialog progressDialog = 
				  new ProgressDialog(activity);
		 
		  // Set the progress dialog title 
		  progressDialog.setTitle(params.getTitle());
		 
		  // Set the progress dialog message 
		  progressDialog.setMessage(params.getMsg());
		 
		  // Set whether the progress dialog is cancelable or not 
		  progressDialog.setCancelable(params.isCancelable());
		  
		  // Set the progress dialog style 
		  progressDialog.setProgressStyle(params.getProgressStyle());
		 
		  // A spinner runs indeterminate, so max and progress are not applied. Horizontal dialogs
		  // start from the params' values, e.g. 0 of 100.
		  if (params.isProgressStyleSpinner()) {
			  // Set the progress as indeterminate 
			  progressDialog.setIndeterminate(true);
		  } else {
			  // Set progress as indeterminate false 
			  progressDialog.setIndeterminate(false);
			 
			  // Set the total maximum progress 
			  progressDialog.setMax(params.getMax());
			 
			  // Set the current progress status 
			  progressDialog.setProgress(params.getProgress());			  
		  }
		  
		  return progressDialog;
	}
}
