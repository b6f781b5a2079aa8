package com.galvivel.app.mbpro.db.model;

class NodeCollapsedCalcHelper {

	public NodeCollapsedCalcHelper() {
		super();
	}

	private int _borderType;

	public final void setBorderType(final int v) {
		_borderType = v;
	}

	public final int getBorderType() {
		return _borderType;
	}

	// bit 0x80 of the border type holds the collapsed flag
	public boolean isCollapsed() {
		return (_borderType & 0x80) == 0x80;
	}

	/**
	 * Clearing masks with 0x7f and so also drops any bits above 0x80, e.g. 0x183 becomes 0x03.
	 */
	public void setCollapsed(boolean collapsed) {
		if (!collapsed) {
			_borderType &= 0x7f;
		} else {
			_borderType |= 0x80;
		}
	}

}
