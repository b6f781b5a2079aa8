/*
 * Lays out a vertical sidebar of square tool icons in pixels and keeps the toolbar and per-icon
 * rectangles in step. The constructor scales the dp sizes from MyActionToolbarRes by the screen
 * density, builds the toolbar rectangle, then creates one DefaultToolIconModel per icon with its
 * own rectangle. The resizing getToolbarBounds overload recomputes everything and writes the new
 * values into the existing Rect objects, so a Rect handed out earlier keeps showing the current
 * layout. Subclasses fix the icon count and add their own state.
 */
package com.galvivel.app.mbshare.finder;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractSidebarModel implements IToolbarModel, MyActionToolbarRes {

    private final int toolIconCount;
    private final Rect toolbarBounds;
    private final IToolIconModel[] toolIconModelList;
    private final float density;

    /**
     * contextH is accepted but not read. The icon count is fixed here for the object's lifetime.
     */
    AbstractSidebarModel(Context context, int contextW, int contextH, int toolIconCount) {
        this.toolIconCount = toolIconCount;
        this.density = context.getResources().getDisplayMetrics().density;
        // The icon rectangles below are derived from this toolbar rectangle, so it must be built
        // first.
        this.toolbarBounds = createToolbarBounds(density, toolIconCount, contextW);
        final List<IToolIconModel> list = new ArrayList<IToolIconModel>();
        for (int i = 0;i < toolIconCount;++i) {
            final DefaultToolIconModel model = new DefaultToolIconModel(createIconRect(density, toolbarBounds, i));
            list.add(model);
        }
        this.toolIconModelList = list.toArray(new IToolIconModel[0]);
    }

    // Icons are stacked vertically in a single column.
    private static Rect createToolbarBounds(float density,
                                            int toolIconCount,
                                            int contextW) {
        // Example at density 2: icons 96x96 px, gap 6, padding 8, so three icons give the
        // rectangle (8, 8, 104, 308), since 96*3 + 6*2 + 8 = 308.
        final float toolIcon_w = TOOL_ICON_W * density;
        final float toolIcon_h = TOOL_ICON_H * density;
        final float gap = GAP * density;
        final float padding = PADDING * density * 1f;
        return new Rect((int)padding,
                (int)padding,
                (int)(padding + toolIcon_w),
                (int)(toolIcon_h * toolIconCount + gap * (toolIconCount - 1) + padding)
        );
    }

    /**
     * Icon idx starts idx icon heights plus idx gaps below the toolbar top; at density 2, index 1
     * spans y 110 to 206 and index 2 ends at 308, the toolbar bottom.
     */
    private static Rect createIconRect(float density, Rect toolbarBounds, int idx) {
        final float toolIcon_w = TOOL_ICON_W * density;
        final float toolIcon_h = TOOL_ICON_H * density;
        final float gap = GAP * density;
        return new Rect(
                toolbarBounds.left,
                (int)(toolbarBounds.top + idx * toolIcon_h + idx * gap),
                (int)(toolbarBounds.left + toolIcon_w),
                (int)(toolbarBounds.top + idx * toolIcon_h + idx * gap + toolIcon_h)
        );
    }

    @Override
    public final Rect getToolbarBounds() {
        return this.toolbarBounds;
    }

    /**
     * Builds into a fresh Rect first, so each icon is placed from the new bounds, then copies the
     * result into the shared Rect instead of replacing it.
     */
    public final Rect getToolbarBounds(int contextW, int contextH) {
        final Rect bounds = createToolbarBounds(density, toolIconCount, contextW);
        for (int i = 0;i < this.toolIconCount;++i) {
            final IToolIconModel model = this.toolIconModelList[i];
            model.setBounds(createIconRect(density, bounds, i));
        }
        this.toolbarBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);

        return this.toolbarBounds;
    }

    @Override
    public final int getToolIconCount() {
        return this.toolIconCount;
    }

    @Override
    public final IToolIconModel getToolIconModel(int idx) {
        // An idx outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
        return this.toolIconModelList[idx];
    }
}
