/*
 * Supplies the license text, rendered as HTML, and the acceptance label for the check box that
 * AbstractAboutView builds, both read from string resources.
 */
package com.galvivel.app.mbpro.eula;

import android.content.Context;

import com.galvivel.app.mbpro.R;

/**
 * Eula : End-user license agreement
 */
public class AboutEulaView extends AbstractAboutView {

	public AboutEulaView(Context context) {
		super(context);
	}

	@Override
	protected String getMsg1() {
		// about eula
		return this.getResources().getString(R.string.d_msg_eula_contents);
	}

	@Override
	protected String getMsg3() {
		// eula_label_checkbox_accepted
		return this.getResources().getString(R.string.d_msg_eula_accept);
	}
}
