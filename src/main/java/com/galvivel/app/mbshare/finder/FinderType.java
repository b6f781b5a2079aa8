/*
 * Folder kinds the finder can show; NONE is a value beyond the three sidebar buttons.
 */
package com.galvivel.app.mbshare.finder;

public enum FinderType {
    PRIMARY,
    ARCHIVE,
    TRASHCAN,
    NONE
}
