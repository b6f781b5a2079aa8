package com.galvivel.app.mbpro.config;

import java.util.List;

/**
 * Base for color models that derives the index of getSelectedColor within getColorSet. Subclasses
 * supply both values.
 */
public abstract class XxxColorModel implements IXxxColorModel {

	public XxxColorModel() {
	}

	public final Integer getSelectedColorIndex() {

		final List<Integer> colorList = getColorSet();
		Integer ret = 0;
		{
			// getSelectedColor が null の可能性がある設計とした。
			Integer selectedColor = getSelectedColor();
			// A null selection yields index 0.
			if (selectedColor == null) {
				return ret;
			}

			int dest = selectedColor;

			int n = colorList.size();
			// The first matching position wins: for list [a, b, a] with a selected, the result is
			// 0. A color not in the list also yields 0, the same as the first entry.
			for (int i = 0; i < n; ++i) {
				int col = colorList.get(i);
				if (col == dest) {
					ret = i;
					break;
				}
			}
		}
		return ret;
	}

}
