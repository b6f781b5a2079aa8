/*
 * Single-method callback that receives one boolean result, named isGetPremiumNow.
 */
package com.galvivel.app.mbpro;

public interface AboutPremiumDialogFragmentListener {
	void resultAboutPremiumDialogFragment(boolean isGetPremiumNow);
}
