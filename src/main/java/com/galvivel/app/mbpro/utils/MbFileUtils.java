/*
 * Supplies one shared FileFilter that accepts any File, directory or not, whose name ends with the
 * case-sensitive suffix ".mb".
 */
package com.galvivel.app.mbpro.utils;

import java.io.File;
import java.io.FileFilter;

public class MbFileUtils {
    public static FileFilter MB_FILE_FILTER = new FileFilter() {
        public boolean accept(File p) {
            return p.getName().endsWith(".mb");
        }
    };
}
