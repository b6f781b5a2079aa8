/*
 * Fills AbstractAboutView with the stop-auto-sync notice text and the label of its acceptance
 * check box, both read from string resources.
 */
package com.galvivel.app.mbpro.eula;

import android.content.Context;

import com.galvivel.app.mbpro.R;

public class AboutStopAutoSyncView extends AbstractAboutView {
	public AboutStopAutoSyncView(Context context) {
		super(context);
	}

	@Override
	protected String getMsg1() {
		return this.getResources().getString(
				R.string.d_msg_stop_auto_sync_contents);
	}

	@Override
	protected String getMsg3() {
		// stop_auto_sync_label_checkbox_accepted
		return this.getResources().getString(
				R.string.d_msg_stop_auto_sync_accept);
	}
}
