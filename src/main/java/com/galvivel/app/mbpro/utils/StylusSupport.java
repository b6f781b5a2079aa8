/*
 * Three-state stylus answer. Each constant carries a fixed integer code, returned by getValue: NO
 * is 0, YES is 1 and UNKNOWN is 2.
 */
package com.galvivel.app.mbpro.utils;

public enum StylusSupport {
    NO(0), YES(1), UNKNOWN(2);

    private StylusSupport(int aValue) {
        this.value = aValue;
    }

    private final int value;

    public final int getValue() {
        return this.value;
    }
}
