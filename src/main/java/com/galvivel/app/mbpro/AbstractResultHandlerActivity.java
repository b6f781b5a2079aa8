/*
 * Sends activity results to handlers registered per RequestCode, but only for the codes in
 * TARGET_REQUEST_CODES. A handler is registered with putActivityResultHandler; registering again
 * for the same code replaces the earlier one. Results with other request codes, or with no
 * registered handler, are passed only to the superclass.
 */
package com.galvivel.app.mbpro;

import android.content.Intent;

import com.galvivel.app.mbshare.BaseActivity;

import java.util.HashMap;
import java.util.Map;

abstract class AbstractResultHandlerActivity extends BaseActivity {

	private static RequestCode[] TARGET_REQUEST_CODES = {
		RequestCode.IMPORT_PAGE_FROM_CLOUD,
		RequestCode.EXPORT_PAGE_TO_CLOUD,
	};

	private final Map<RequestCode, ResultHandler> activityResultHandlerMap = new HashMap<RequestCode, ResultHandler>();

	protected final RequestCode[] getTargetRequestCodeArray() {
		return (TARGET_REQUEST_CODES);
	}

	protected final boolean hasActivityResultHandler(RequestCode code) {
		ResultHandler h = activityResultHandlerMap.get(code);
		return (h != null);
	}

	protected final void putActivityResultHandler(RequestCode code,
			ResultHandler h) {
		activityResultHandlerMap.put(code, h);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	
		for (RequestCode code : getTargetRequestCodeArray()) {
			// Matches on the numeric id of each target code; for example, a result whose
			// requestCode equals IMPORT_PAGE_FROM_CLOUD's id calls the handler stored for that
			// code.
			if (requestCode == code.getId()) {
				ResultHandler h = activityResultHandlerMap.get(code);
				if (h != null) {
					h.callback(requestCode, resultCode, data);
				}
			}
		}
	}
}
