package com.galvivel.app.mbpro.db.model;

/**
 * The page fields that carry their own update time; each name is the field's key in the page
 * JSON and in its update-time JSON.
 */
public enum PageItemKey {
	status, folderId, canvasScale, canvasDx, canvasDy, contents, useLabelColor, labelColor, pin,
	themeName, penColor0, penColor1, penColor2, pen0StrokeWidth, pen1StrokeWidth,
	pen2StrokeWidth, pen0ColorList, pen1ColorList, pen2ColorList, backgroundColor,
	branchColorList, borderColorList, removed
}
