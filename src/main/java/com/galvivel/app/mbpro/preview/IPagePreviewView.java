package com.galvivel.app.mbpro.preview;

import android.app.Activity;

public interface IPagePreviewView {
	/**
	 * Stops the painter and shows an empty preview.
	 */
	void clear(Activity activity);

	/**
	 * Stops the painter of the current page, leaving what is drawn.
	 */
	void doCancel();
}
