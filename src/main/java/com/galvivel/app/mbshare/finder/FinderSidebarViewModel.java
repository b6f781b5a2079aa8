/*
 * Builds the paints used to draw the sidebar: a fill paint for the icons and a stroke paint for
 * the selection outline. Both use the enabled color from IconColorRes.
 */
package com.galvivel.app.mbshare.finder;

import android.content.Context;
import android.graphics.Paint;

import com.galvivel.app.mbpro.icon.IconColorRes;

public final class FinderSidebarViewModel {

    private final Paint iconFillPaint;
    private final Paint iconStrokePaint;

    /**
     * The disabled color is offered but not used for either paint here.
     */
    public final int getEnabledColor() { return IconColorRes.ENABLED_COLOR; }
    public final int getDisabledColor() { return IconColorRes.DISABLED_COLOR; }

    public final Paint getIconFillPaint() {
        return this.iconFillPaint;
    }
    public final Paint getIconStrokePaint() { return this.iconStrokePaint; }

    public FinderSidebarViewModel(Context context) {

        final float density = context.getResources().getDisplayMetrics().density;

        this.iconFillPaint = PaintFactory.createFillPaint(getEnabledColor());
        // false gives a solid outline; its width is 2 px.
        this.iconStrokePaint = PaintFactory.createStrokePaint(density, getEnabledColor(), false);
    }
}
