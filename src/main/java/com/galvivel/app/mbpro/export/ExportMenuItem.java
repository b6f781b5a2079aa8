/*
 * Models one entry of the export menu, keyed by a string resource id. The constructor resolves
 * that id to display text once through the context's resources, while the id itself is kept to
 * choose the export type. getExportType compares it against the six static ids in a fixed order
 * and returns the first match. Items are enabled unless the three-argument constructor says
 * otherwise, and a disabled item still reports its export type.
 */
package com.galvivel.app.mbpro.export;

import android.content.Context;
import android.content.res.Resources;

import com.galvivel.app.mbpro.R;

public class ExportMenuItem implements IExportMenuItem {
    /**
     * Each id below serves both as a menu title and as the key getExportType matches, so two items
     * built from the same id always map to the same export type.
     */
    public static int EXPORT_MENU_ITEM_PDF_WITH_ANOTHER_APP = R.string.export_type_pdf_with_another_app;

    public static int EXPORT_MENU_ITEM_PDF_WITH_PREVIEW = R.string.export_type_pdf_with_preview;

    public static int EXPORT_MENU_ITEM_PDF_WITH_EMAIL = R.string.export_type_pdf_with_mail;

    public static int EXPORT_MENU_ITEM_PNG_WITH_ANOTHER_APP = R.string.export_type_png_with_another_app;

    public static int EXPORT_MENU_ITEM_PNG_WITH_PREVIEW = R.string.export_type_png_with_preview;

    public static int EXPORT_MENU_ITEM_PNG_WITH_EMAIL = R.string.export_type_png_with_mail;

    /**
     * Kept next to title because matching is done on the resource id, not on the localized text.
     */
    private final int titleId;
    private final String title;
    private final boolean enabled;

    @Override
    public final String getTitle() {
        return title;
    }


    public ExportMenuItem(final Context context, final int titleId) {
        this(context, titleId, true);
    }

    public ExportMenuItem(final Context context, final int titleId, final boolean enabled) {
        this.titleId = titleId;
        this.enabled = enabled;
        final Resources resources = context.getResources();
        // Resolved once here; an unknown id makes getString throw Resources.NotFoundException, so
        // construction fails instead of yielding an item without text.
        this.title = resources.getString(titleId);
    }

    @Override
    public final ExportType getExportType() {
        // Checks run in this order, e.g. an item built with EXPORT_MENU_ITEM_PNG_WITH_EMAIL fails
        // the first five tests and returns PNG_WITH_MAIL.
        if (isMenuItemPdfWithAnotherApp()) {
            return ExportType.PDF_WITH_ANOTHER_APP;
        } else if (isMenuItemPdfWithPreview()) {
            return ExportType.PDF_WITH_PREVIEW;
        } else if (isMenuItemPdfWithEmail()) {
            return ExportType.PDF_WITH_MAIL;
        } else if (isMenuItemPngWithAnotherApp()) {
            return ExportType.PNG_WITH_ANOTHER_APP;
        } else if (isMenuItemPngWithPreview()) {
            return ExportType.PNG_WITH_PREVIEW;
        } else if (isMenuItemPngWithEmail()) {
            return ExportType.PNG_WITH_MAIL;
        }

        // fallback when the title matches no known menu item
        return ExportType.PNG_WITH_PREVIEW;
    }

    final boolean isMenuItemPdfWithAnotherApp() {
        return this.titleId == EXPORT_MENU_ITEM_PDF_WITH_ANOTHER_APP;
    }

    final boolean isMenuItemPdfWithPreview() {
        return this.titleId == EXPORT_MENU_ITEM_PDF_WITH_PREVIEW;
    }

    final boolean isMenuItemPdfWithEmail() {
        return this.titleId == EXPORT_MENU_ITEM_PDF_WITH_EMAIL;
    }

    final boolean isMenuItemPngWithAnotherApp() {
        return this.titleId == EXPORT_MENU_ITEM_PNG_WITH_ANOTHER_APP;
    }

    final boolean isMenuItemPngWithPreview() {
        return this.titleId == EXPORT_MENU_ITEM_PNG_WITH_PREVIEW;
    }

    final boolean isMenuItemPngWithEmail() {
        return this.titleId == EXPORT_MENU_ITEM_PNG_WITH_EMAIL;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

}
