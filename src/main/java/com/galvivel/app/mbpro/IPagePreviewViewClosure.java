/*
 * Callback that takes an IPagePreviewView so callers can act on the preview.
 */
package com.galvivel.app.mbpro;

import com.galvivel.app.mbpro.preview.IPagePreviewView;

interface IPagePreviewViewClosure {
	void call(final IPagePreviewView pagePreviewView_);
}
