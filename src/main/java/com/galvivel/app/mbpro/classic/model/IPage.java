/*
 * Settings and content of one page in the classic model, read and written through getters and
 * setters. Three pens, numbered 0 to 2, each have a current colour and a colour list, and all of
 * these are tied to the page's theme.
 */
package com.galvivel.app.mbpro.classic.model;

import java.util.List;

public interface IPage {
	long getUpdateTime();

	void setUpdateTime(long updateTime);

	String getUuid();

	void setUuid(String uuid);

	int getBackgroundColor();

	void setBackgroundColor(int backgroundColor);

	float getCanvasScale();

	void setCanvasScale(float canvasScale);

	boolean isUseLabelColor();

	int getLabelColor();

	String getThemeName();

	/**
	 * Also sets the pen colors and color lists of that theme.
	 */
	void setThemeName(String themeName);

	int getPen0Color();

	int getPen1Color();

	int getPen2Color();

	List<Integer> getPen0ColorList();

	List<Integer> getPen1ColorList();

	List<Integer> getPen2ColorList();

	String getContents();
}
