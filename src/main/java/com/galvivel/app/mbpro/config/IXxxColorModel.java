package com.galvivel.app.mbpro.config;

import java.util.List;

/**
 * A colour list with one selected colour, which may be null.
 */
public interface IXxxColorModel {
	List<Integer> getColorSet();

	Integer getSelectedColor();

	void setSelectedColor(Integer selectedColor);

	Integer getSelectedColorIndex();
}
