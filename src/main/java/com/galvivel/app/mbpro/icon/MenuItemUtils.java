/*
 * Installs SVG-drawn icons on menu items and switches their tint and enabled state together.
 * setupIcon must run before setMenuItemEnabled, which tints the icon already set on the item.
 */
package com.galvivel.app.mbpro.icon;

import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.view.MenuItem;

public final class MenuItemUtils {

    public static void setupIcon(String svg, int primitiveDefaultSize,
            MenuItem menuItem) {
        if (null == menuItem) {
            return;
        }
        // Icons start in the disabled tint. Resizing to a square of the given size builds the
        // scaled path before the drawable is attached.
        ShapeDrawable iconDrawable = new ShapeDrawable(new DefaultShape(svg));
        iconDrawable.setColorFilter(IconColorRes.DISABLED_COLOR,
                PorterDuff.Mode.SRC_IN);
        iconDrawable.getShape().resize(primitiveDefaultSize,
                primitiveDefaultSize);
        menuItem.setIcon(iconDrawable);
    }

    public static void setMenuItemEnabled(MenuItem menuItem,
            boolean newEnabledValue) {
        if (null == menuItem) {
            return;
        }
        if (newEnabledValue) {
            menuItem.getIcon().setColorFilter(
                    IconColorRes.ENABLED_COLOR, PorterDuff.Mode.SRC_IN);
        } else {
            menuItem.getIcon().setColorFilter(
                    IconColorRes.DISABLED_COLOR, PorterDuff.Mode.SRC_IN);
        }
        menuItem.setEnabled(newEnabledValue);
    }
}
