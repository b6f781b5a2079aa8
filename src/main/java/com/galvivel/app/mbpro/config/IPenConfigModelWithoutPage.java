package com.galvivel.app.mbpro.config;

/**
 * Pen settings without a page: a color model, current color and stroke width for each of pens 0 to
 * 2. It also offers a shared stroke width model and change listeners that fireModelChanged
 * notifies.
 */
public interface IPenConfigModelWithoutPage {

	IPenStrokeWidthModel getPenStrokeWidthModel();

	void addChangeListener(PenConfigModelChangeListener listener);

	void fireModelChanged();

	IPenColorModel getPen0ColorModel();

	IPenColorModel getPen1ColorModel();

	IPenColorModel getPen2ColorModel();

	int getColor0();

	int getColor1();

	int getColor2();

	float getStrokeWidth0();

	float getStrokeWidth1();

	float getStrokeWidth2();
}
