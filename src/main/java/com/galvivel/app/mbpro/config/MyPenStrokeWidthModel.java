package com.galvivel.app.mbpro.config;

/**
 * Stroke width steps with fixed bounds and value, as read back from a pen config snapshot.
 */
public class MyPenStrokeWidthModel implements IPenStrokeWidthModel {
	private final int min;
	private final int max;
	private final int value;
	private PenStrokeWidthUtils penStrokeWidthUtils;

	public MyPenStrokeWidthModel(int min, int max, int value) {
		this.min = min;
		this.max = max;
		this.value = value;
	}

	public int getMinValue() {
		return min;
	}

	public int getMaxValue() {
		return max;
	}

	public int getValue() {
		return value;
	}

	public final PenStrokeWidthUtils getPenStrokeWidthUtils() {
		if (this.penStrokeWidthUtils == null) {
			this.penStrokeWidthUtils = new PenStrokeWidthUtils(this);
		}
		return this.penStrokeWidthUtils;
	}
}
