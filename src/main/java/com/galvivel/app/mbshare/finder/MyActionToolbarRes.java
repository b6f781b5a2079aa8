package com.galvivel.app.mbshare.finder;

/**
 * Icon size, gap and padding in density-independent units, scaled by screen density when laid out.
 */
interface MyActionToolbarRes {
    int TOOL_ICON_W = 48;
    int TOOL_ICON_H = 48;
    int GAP = 3;
    int PADDING = 4;
}
