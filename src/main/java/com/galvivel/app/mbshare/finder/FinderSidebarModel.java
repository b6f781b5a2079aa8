/*
 * Adds folder-selection state to a three-icon sidebar layout. Index 0 is the primary folder, 1 the
 * archive and 2 the trashcan, both for bounds and for selection. Selecting one folder with true
 * clears the other two.
 */
package com.galvivel.app.mbshare.finder;

import android.content.Context;
import android.graphics.Rect;

public class FinderSidebarModel extends AbstractSidebarModel {

    private boolean primaryFolderSelected;
    private boolean archiveFolderSelected;
    private boolean trashcanFolderSelected;

    public FinderSidebarModel(Context context, int contextW, int contextH) {
        // Always three icons, matching the three folder buttons.
        super(context, contextW, contextH, 3);
    }

    public final Rect getPrimaryFolderButtonBounds() {
        return getToolIconModel(0).getBounds();
    }

    public final Rect getArchiveFolderButtonBounds() {
        return getToolIconModel(1).getBounds();
    }

    public final Rect getTrashcanFolderButtonBounds() {
        return getToolIconModel(2).getBounds();
    }

    public final boolean isPrimaryFolderSelected() {
        return this.primaryFolderSelected;
    }
    /**
     * Passing false clears only this flag, so all three can end up unselected; passing true clears
     * the others, for example archive(true) after primary leaves only archive set.
     */
    public final void setPrimaryFolderSelected(boolean v) {
        this.primaryFolderSelected = v;
        if (v==true) {
            makeOthersUnselected(FinderType.PRIMARY);
        }
    }

    public final boolean isArchiveFolderSelected() {
       return this.archiveFolderSelected;
    }

    public final void setArchiveFolderSelected(boolean v) {
        this.archiveFolderSelected = v;
        if (v==true) {
            makeOthersUnselected(FinderType.ARCHIVE);
        }
    }

    public final boolean isTrashcanFolderSelected() {
        return this.trashcanFolderSelected;
    }

    public final void setTrashcanFolderSelected(boolean v) {
        this.trashcanFolderSelected = v;
        if (v==true) {
            makeOthersUnselected(FinderType.TRASHCAN);
        }
    }

    /**
     * Clears every flag except the one for finderType; with NONE all three would be cleared.
     */
    private void makeOthersUnselected(FinderType finderType) {
        if (finderType != FinderType.PRIMARY) {
            this.primaryFolderSelected = false;
        }
        if (finderType != FinderType.ARCHIVE) {
            this.archiveFolderSelected = false;
        }
        if (finderType != FinderType.TRASHCAN) {
            this.trashcanFolderSelected = false;
        }
    }
}
