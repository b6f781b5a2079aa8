package com.galvivel.app.mbpro.config;

import java.util.List;

/**
 * A fixed colour list given at construction.
 */
public class DefaultPenColorModel implements IPenColorModel {
	private final List<Integer> colorSet;

	public DefaultPenColorModel(List<Integer> colorSet) {
		this.colorSet = colorSet;
	}

	public List<Integer> getColorSet() {
		return colorSet;
	}
}
