/*
 * Callback that receives a request code, a result code and the returned Intent.
 */
package com.galvivel.app.mbpro;

import android.content.Intent;

public interface ResultHandler {
	void callback(int requestCode, int resultCode, Intent data);
}
