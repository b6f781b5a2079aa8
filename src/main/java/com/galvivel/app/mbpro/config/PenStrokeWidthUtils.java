/*
 * Maps pen width steps, from 0 to the model's maximum, onto widths that grow exponentially as
 * e^(step/1.8)/2. It also finds the step whose width lies nearest a given width.
 */
package com.galvivel.app.mbpro.config;

public class PenStrokeWidthUtils {

	private IPenStrokeWidthModel penStrokeWidthModel;
	protected PenStrokeWidthUtils(IPenStrokeWidthModel src) {
		this.penStrokeWidthModel = src;
	}
	
	/**
	 * 指定の strokeWidth に一番近い値 (index) を得る
	 * 
	 * @param strokeWidth
	 */
	public int findValueFromStrokeWidth(float strokeWidth) {
		// Two passes are used. The first finds the smallest distance over all steps, and the
		// second returns the first step at that distance, so a tie goes to the lower step. For 6.0
		// with max 8, it returns step 4.
		Float minimumDistance = null;
		{
			Float tempMinimum = null;

			// 一番近い、strokeWidth を探す
			final int max = penStrokeWidthModel.getMaxValue();
			for (int i = 0; i <= max; ++i) {
				final float diff = Math.abs(this.getPenStrokeWidth(i)
						- strokeWidth);
				
				if (tempMinimum == null) {
					tempMinimum = diff;
				} else {
					tempMinimum = Math.min(tempMinimum, diff);
				}
			}
			minimumDistance = tempMinimum;
		}

		{
			final int max = penStrokeWidthModel.getMaxValue();
			for (int i = 0; i <= max; ++i) {
				final float diff = Math.abs(this.getPenStrokeWidth(i)
						- strokeWidth);

				if (diff == minimumDistance) {
					return i;
				}
			}
		}
		// Reached when no step matched, for example a NaN width, whose distances never compare
		// equal. It is also reached when the maximum is negative and neither loop runs.
		return 0;
	}

	/**
	 * The int step is divided by a float, so the steps scale smoothly. Step 0 gives 0.5, step 4
	 * about 4.61 and step 8 about 42.6.
	 */
	private static float conv2(final int x) {
		return (float) (Math.exp(x / 1.8f) / 2.0);
	}

	/**
	 * 相対的な値を Stroke の幅に変換する
	 * 
	 * @param value
	 */
	public final float getPenStrokeWidth(int value) {
		int max = penStrokeWidthModel.getMaxValue();
		
		// Steps outside 0..max are clamped, so -1 yields 0.5 and max + 1 yields the width at max.
		if (value < 0) {
			value = 0;
		} else if (value > max) {
			value = max;
		}

		return conv2(value);
	}

}
