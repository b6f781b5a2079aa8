/*
 * Copies one file to another through NIO channels, creating or truncating the target.
 */
package com.galvivel.app.mbpro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FileCopyUtils {

    public static void copy(File from,File to){
        FileChannel inC = null;
        FileChannel outC = null;
        try {
            // Any failure, including a missing source, is swallowed, so callers get no sign that
            // the copy failed.
            inC = new FileInputStream(from).getChannel();
            outC = new FileOutputStream(to).getChannel();
            inC.transferTo(0, inC.size(), outC);
            inC.close();
            outC.close();
        } catch (Exception e) {
        } finally {
            // Closes whichever channels were opened, even after a failure; closing an already
            // closed channel has no effect.
            try { if (inC != null) inC.close(); } catch (Exception e) { }
            try { if (outC != null) outC.close(); } catch (Exception e) { }
        }
    }
}
