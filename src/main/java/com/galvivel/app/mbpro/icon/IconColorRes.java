/*
 * Icon tint colours: the same dark grey at alpha 0x99 when enabled and 0x33 when disabled.
 */
package com.galvivel.app.mbpro.icon;

import android.graphics.Color;

public final class IconColorRes {

    public static int ENABLED_COLOR = Color.argb(0x99, 0x33, 0x33, 0x33);
    public static int DISABLED_COLOR = Color.argb(0x33, 0x33, 0x33, 0x33);

}
