/*
 * Selection state of the three sidebar folders as seen from outside the view; the trash methods
 * map to the model's trashcan flag.
 */
package com.galvivel.app.mbshare.finder;

public interface IFinderSidebarView {

    boolean isPrimaryFolderSelected();
    void setPrimaryFolderSelected(boolean v);
    boolean isArchiveFolderSelected();
    void setArchiveFolderSelected(boolean v);
    boolean isTrashFolderSelected();
    void setTrashFolderSelected(boolean v);
}
