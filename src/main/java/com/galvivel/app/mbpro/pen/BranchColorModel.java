/*
 * Exposes the theme's border color list as the color set for this color-model interface; it keeps
 * no selection of its own.
 */
package com.galvivel.app.mbpro.pen;

import com.galvivel.app.mbpro.config.IXxxColorModel;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;

import java.util.List;

public class BranchColorModel implements IXxxColorModel {

	private ThemeConfig themeConfig;

	public BranchColorModel(ThemeConfig themeConfig) {
		this.themeConfig = themeConfig;
	}

	@Override
	public List<Integer> getColorSet() {
		return themeConfig.getBorderColorList();
	}

	/**
	 * Selection is not tracked: both getters return null and setSelectedColor ignores its
	 * argument, so callers must cope with a null selection.
	 */
	@Override
	public Integer getSelectedColor() {
		return null;
	}

	@Override
	public void setSelectedColor(Integer selectedColor) {

	}

	@Override
	public Integer getSelectedColorIndex() {
		return null;
	}

}
