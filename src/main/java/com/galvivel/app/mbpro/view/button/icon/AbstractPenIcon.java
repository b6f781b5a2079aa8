/*
 * Adds a second lazily built pen path beside the inherited path list. setBounds clears both
 * caches, so each is rebuilt from the new bounds the next time it is read.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

public abstract class AbstractPenIcon extends AbstractIcon {

    private Path _penPath;

    @Override
    public final void setBounds(RectF r) {
	super.setBounds(r);
	_penPath = null;
    }

    public final Path getPenPath(){
	if(_penPath == null){
	    _penPath = createPenPath();
	}
	return _penPath;
    }

    protected abstract Path createPenPath();
}
