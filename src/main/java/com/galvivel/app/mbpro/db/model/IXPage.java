/*
 * Read-only view of a stored page's contents, label colour, canvas scale, theme name, pen colours
 * and lists, and background.
 */
package com.galvivel.app.mbpro.db.model;

import java.util.List;

public interface IXPage extends IData {
	String getContents();
	boolean isUseLabelColor();
	int getLabelColor();
	float getCanvasScale();
	String getThemeName();
	int getPen0Color();
	int getPen1Color();
	int getPen2Color();
	List<Integer> getPen0ColorList();
	List<Integer> getPen1ColorList();
	List<Integer> getPen2ColorList();
	int getBackgroundColor();
}
