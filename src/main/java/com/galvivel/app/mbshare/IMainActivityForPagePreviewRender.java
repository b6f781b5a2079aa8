/*
 * Declares one accessor for the page preview view, which can throw MyNullPointerException.
 */
package com.galvivel.app.mbshare;

import com.galvivel.app.mbpro.preview.IPagePreviewView;

public interface IMainActivityForPagePreviewRender {

	IPagePreviewView getPagePreviewView()
			throws MyNullPointerException;
}
