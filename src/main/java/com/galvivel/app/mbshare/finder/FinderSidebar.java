/*
 * Draws the three folder buttons of the finder sidebar onto a Canvas. It owns a single
 * FinderSidebarModel for layout and selection and one parsed icon path per button. The view calls
 * updateToolbarBounds before draw so the rectangles follow the current size. draw outlines the
 * selected button with the stroke paint and then fills each icon's path.
 */
package com.galvivel.app.mbshare.finder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.galvivel.app.mbpro.icon.IconPathBuilder;
import com.galvivel.app.mbpro.icon.SVGParser;
import com.galvivel.app.mbpro.icon.SVGRes;

public class FinderSidebar implements IToolbar {

    /**
     * These indices must match both the icon order in iconPaths and the button order in
     * FinderSidebarModel.
     */
    private static final int PRIMARY_FOLDER_BUTTON = 0;
    private static final int ARCHIVE_FOLDER_BUTTON = 1;
    private static final int TRASHCAN_FOLDER_BUTTON = 2;

    private final IToolbarModel[] toolbarModels;

    private final Paint iconFillPaint;
    private final Paint iconStrokePaint;

    private final Path[] iconPaths;

    public FinderSidebar(Context context,
                         int width,
                         int height,
                         Paint iconFillPaint,
                         Paint iconStrokePaint) {
        // Exactly one model; getBounds, updateToolbarBounds and draw all read index 0 and cast it
        // to FinderSidebarModel.
        this.toolbarModels = new IToolbarModel[]{
                new FinderSidebarModel(context, width, height)
        };
        this.iconFillPaint = iconFillPaint;
        this.iconStrokePaint = iconStrokePaint;

        final SVGParser svgParser = new SVGParser();
        // Order is primary, archive, trashcan, matching the index constants, and its length must
        // cover the model's icon count or draw will run past it.
        this.iconPaths = new Path[] {
                svgParser.parse(SVGRes.PRIMARY_FOLDER),
                svgParser.parse(SVGRes.ARCHIVE_FOLDER),
                svgParser.parse(SVGRes.TRASHCAN_FOLDER)
        };
    }

    @Override
    public final IToolbarModel[] getToolbarModels() {
        return this.toolbarModels;
    }

    @Override
    public final Rect getBounds() {
        return this.toolbarModels[0].getToolbarBounds();
    }

    /**
     * Called for its side effect of rewriting the icon and toolbar rectangles in place; the
     * returned Rect is not needed.
     */
    public final void updateToolbarBounds(int width, int height) {
        ((FinderSidebarModel)this.toolbarModels[0]).getToolbarBounds(width, height);
    }

    @Override
    public final void draw(Canvas canvas) {
        final FinderSidebarModel model = (FinderSidebarModel)this.toolbarModels[0];
        final int count = model.getToolIconCount();
        for (int i = 0;i < count;++i) {
            final IToolIconModel m = model.getToolIconModel(i);
            final Rect bounds = m.getBounds();

            // The outline is drawn before the icon so the icon is painted on top of it.
            if (i == PRIMARY_FOLDER_BUTTON && model.isPrimaryFolderSelected()) {
                canvas.drawRect(bounds, this.iconStrokePaint);
            } else if (i == ARCHIVE_FOLDER_BUTTON && model.isArchiveFolderSelected()) {
                canvas.drawRect(bounds, this.iconStrokePaint);
            } else if (i == TRASHCAN_FOLDER_BUTTON && model.isTrashcanFolderSelected()) {
                canvas.drawRect(bounds, this.iconStrokePaint);
            }
            // A new path is built from the parsed icon and the current bounds on each draw, so the
            // icon follows any size change.
            canvas.drawPath(IconPathBuilder.createPath(this.iconPaths[i], bounds), iconFillPaint);
        }
    }
}
