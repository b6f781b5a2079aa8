package com.galvivel.app.mbpro.preview;

/**
 * Told the uuid of the previewed page when the preview is touched.
 */
public interface IPagePreviewViewListener {
	void actionPerformed(String pageUuid);
}
