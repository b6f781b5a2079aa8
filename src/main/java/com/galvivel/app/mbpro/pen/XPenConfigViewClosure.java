/*
 * Matches toggle buttons whose pen color equals a stored color value; when no color is stored, no
 * button matches.
 */
package com.galvivel.app.mbpro.pen;

class XPenConfigViewClosure implements IPenConfigViewClosure {
	public Integer getCurrentSelectedPenColor() {
		return currentSelectedPenColor;
	}

	public void setCurrentSelectedPenColor(Integer currentSelectedPenColor) {
		this.currentSelectedPenColor = currentSelectedPenColor;
	}

	private Integer currentSelectedPenColor;

	@Override
	public boolean call(MyToggleButton e) {
		if (currentSelectedPenColor == null) {
			return false;
		}
		return (e.getPenColor().intValue() == currentSelectedPenColor
				.intValue());
	}

}
