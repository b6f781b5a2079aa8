/*
 * A SearchView carrying a prevent-update flag that outside callers set and read; the view stores
 * it but never consults it itself.
 */
package com.galvivel.app.mbshare.view;

import android.content.Context;

import androidx.appcompat.widget.SearchView;

public class MySearchView extends SearchView {

    public MySearchView(Context context) {
        super(context);
    }

    private boolean _preventUpdate;
    
	public final boolean isPreventUpdate() {
		return _preventUpdate;
	}

	public final void setPreventUpdate(boolean preventUpdate) {
		_preventUpdate = preventUpdate;
	}
	

}
