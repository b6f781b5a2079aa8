/*
 * Concrete sidebar view that ties drawing and selection to the touch handling in its base class.
 * The FinderSidebar is created lazily on first use with the view's size at that moment and starts
 * with the primary folder selected. Each selection setter changes the model and calls invalidate,
 * and onDraw resizes the layout to the current width and height before drawing.
 */
package com.galvivel.app.mbshare.finder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class FinderSidebarView extends FinderSidebarTouchHandleView implements IFinderSidebarView {

    /**
     * Null until getFinderSidebar first runs.
     */
    private FinderSidebar finderSidebar;

    public FinderSidebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final FinderSidebarModel getFinderSidebarModel() {
        final FinderSidebar s = getFinderSidebar();
        // Hands out the sidebar's live model, so the touch handler tests the same rectangles that
        // are drawn.
        return s==null ? null : (FinderSidebarModel)s.getToolbarModels()[0];
    }

    @Override
    public final boolean isPrimaryFolderSelected() {
        final FinderSidebarModel model = getFinderSidebarModel();
        // Reports false when no model is available.
        return model==null ? false : model.isPrimaryFolderSelected();
    }

    @Override
    public final void setPrimaryFolderSelected(boolean v) {
        final FinderSidebarModel model = getFinderSidebarModel();
        if (model==null) {
            return;
        }
        model.setPrimaryFolderSelected(v);
        // invalidate schedules onDraw so the outline moves to the new selection.
        invalidate();
    }

    @Override
    public final boolean isArchiveFolderSelected() {
        final FinderSidebarModel model = getFinderSidebarModel();
        return model==null ? false : model.isArchiveFolderSelected();
    }

    @Override
    public final void setArchiveFolderSelected(boolean v) {
        final FinderSidebarModel model = getFinderSidebarModel();
        if (model==null) {
            return;
        }
        model.setArchiveFolderSelected(v);
        invalidate();
    }

    @Override
    public final boolean isTrashFolderSelected() {
        final FinderSidebarModel model = getFinderSidebarModel();
        return model==null ? false : model.isTrashcanFolderSelected();
    }

    @Override
    public final void setTrashFolderSelected(boolean v) {
        final FinderSidebarModel model = getFinderSidebarModel();
        if (model==null) {
            return;
        }
        model.setTrashcanFolderSelected(v);
        invalidate();
    }

    /**
     * May run before layout, when getWidth and getHeight can be zero; onDraw corrects the
     * rectangles later. A setter called first also triggers this, so primary is set true and then
     * overridden by that setter.
     */
    private FinderSidebar getFinderSidebar() {
        if (this.finderSidebar == null) {
            final FinderSidebarViewModel vm = getFinderSidebarViewModel();
            this.finderSidebar = new FinderSidebar(getContext(),
                    getWidth(), getHeight(),
                    vm.getIconFillPaint(),
                    vm.getIconStrokePaint()
            );
            final FinderSidebarModel model = (FinderSidebarModel)this.finderSidebar.getToolbarModels()[0];
            model.setPrimaryFolderSelected(true);
        }
        return this.finderSidebar;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final FinderSidebar finderSidebar = getFinderSidebar();
        if (finderSidebar != null) {
            // Recomputing bounds on every draw keeps the drawn icons and the touch rectangles
            // matched to size changes.
            finderSidebar.updateToolbarBounds(getWidth(), getHeight());
            finderSidebar.draw(canvas);
        }
    }
}
