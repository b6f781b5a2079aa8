package com.galvivel.app.mbpro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FileCopyUtils {

    /**
     * Copies the whole file and replaces the target. Any failure is ignored, so the caller gets no
     * signal whether the copy happened.
     */
    public static void copy(File from,File to){
        try {
            FileChannel inC = new FileInputStream(from).getChannel();
            FileChannel outC = new FileOutputStream(to).getChannel();
            inC.transferTo(0, inC.size(), outC);
            inC.close();
            outC.close();
        } catch (Exception e) {
        }
    }
}
