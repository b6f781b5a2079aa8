/*
 * Callbacks fired by the touch view, one per sidebar button, when a tap lands on it.
 */
package com.galvivel.app.mbshare.finder;

public interface FinderSidebarListener {
    void primaryFolderButtonTapped();
    void archiveFolderButtonTapped();
    void trashcanFolderButtonTapped();
}
