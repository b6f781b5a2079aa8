/*
 * Holds a node's border type, with bit 0x80 used as the collapsed flag and the lower seven bits
 * kept separately.
 */
package com.galvivel.app.mbpro.old.model;

class NodeCollapsedCalcHelper {

    private int _borderType;

    public final void setBorderType(int value) {
        _borderType = value;
    }

    public final int getBorderType() {
        return _borderType;
    }

    public boolean isCollapsed() {
        // Only bit 0x80 matters; for example, 0x83 reads as collapsed.
        return (_borderType & 0x80) == 0x80;
    }

    public void setCollapsed(final boolean value) {
        if (value == false) {
            // Masking with 0x7f clears the collapsed bit but also drops any bits above it, so a
            // type of 0x103 becomes 0x03.
            _borderType = _borderType & 0x7f;
        } else {
            _borderType |= 0x80;
        }
    }
}
