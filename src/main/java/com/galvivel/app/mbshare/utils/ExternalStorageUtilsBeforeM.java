/*
 * Binds the pre-M external storage base class to the "mindboard" folder name through its
 * constructor.
 */
package com.galvivel.app.mbshare.utils;

import com.galvivel.app.mbpro.utils.AbstractExternalStorageUtilsBeforeM;

class ExternalStorageUtilsBeforeM extends AbstractExternalStorageUtilsBeforeM{
	private static String MINDBOARD_FOLDER = "mindboard";
	public ExternalStorageUtilsBeforeM() {
		super(MINDBOARD_FOLDER);
	}

}
