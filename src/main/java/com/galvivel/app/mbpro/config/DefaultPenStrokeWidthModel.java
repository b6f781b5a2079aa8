/*
 * Stroke width setting held as an integer step between 0 and 8 that starts at 3. A lazily created
 * PenStrokeWidthUtils converts steps to widths. reload does nothing.
 */
package com.galvivel.app.mbpro.config;

public class DefaultPenStrokeWidthModel implements IPenStrokeWidthModel {
	
	private static int DEFAULT_VALUE = 3;
	private static int MAX = 8;
	private int value = DEFAULT_VALUE;
	private PenStrokeWidthUtils penStrokeWidthUtils;
	public DefaultPenStrokeWidthModel(){
		super();
	}
	
	/**
	 * A throwaway model is used only for its utils; the result is the width of the step nearest
	 * 6.0. Step 4 gives about 4.61, which is 1.39 away, and step 5 gives about 8.04, which is 2.04
	 * away, so the default is about 4.61.
	 */
	public static float createDefaultPenStrokeWidth(){
		PenStrokeWidthUtils utils = new DefaultPenStrokeWidthModel().getPenStrokeWidthUtils();
		float f = utils.getPenStrokeWidth(utils.findValueFromStrokeWidth(6.0f));		
		return f;
	}
	

	
	public int getMaxValue() {
		return MAX;
	}

	public int getMinValue() {
		return 0;
	}

	public int getValue() {
		return value;
	}

	public void reload() {
		//no-op
	}

	/**
	 * Out-of-range steps are clamped, not rejected: setValue(-2) stores 0 and setValue(12) stores
	 * 8.
	 */
	public void setValue(int value) {
		if (value < 0) {
			this.value = 0;
		} else if (value > getMaxValue()) {
			this.value = getMaxValue();
		} else {
			this.value = value;
		}
		
		
	}
	
	public final PenStrokeWidthUtils getPenStrokeWidthUtils() {
		if (this.penStrokeWidthUtils == null) {
			this.penStrokeWidthUtils = new PenStrokeWidthUtils(this);
		}
		return this.penStrokeWidthUtils;
	}

}
