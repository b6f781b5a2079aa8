/*
 * Maps a stored folder name back to a FinderType, falling back to PRIMARY.
 */
package com.galvivel.app.mbshare.finder;

public class FinderTypeResolver {

    public static boolean isPrimaryOrArchive(FinderType finderType) {
        return finderType== FinderType.PRIMARY || finderType==FinderType.ARCHIVE;
    }

    /**
     * Matches the enum constant name exactly and case-sensitively, since FinderType does not
     * override toString; "ARCHIVE" gives ARCHIVE, while "archive" and "NONE" both give PRIMARY.
     */
    public static FinderType getFinderType(String finderTypeStr) {

        if (finderTypeStr==null) {
            return FinderType.PRIMARY;
        }

        if (finderTypeStr.equals(FinderType.PRIMARY.toString())) {
            return FinderType.PRIMARY;
        } else if (finderTypeStr.equals(FinderType.ARCHIVE.toString())) {
            return FinderType.ARCHIVE;
        } else if (finderTypeStr.equals(FinderType.TRASHCAN.toString())) {
            return FinderType.TRASHCAN;
        }
        return FinderType.PRIMARY;
    }
}
