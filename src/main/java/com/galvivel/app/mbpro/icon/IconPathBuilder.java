package com.galvivel.app.mbpro.icon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;

public class IconPathBuilder {

    /**
     * Maps a 24x24 source path onto rect. A 60x40 rect scales x by 2.5 and y by about 1.67, then
     * offsets by rect.left and rect.top.
     */
    public static Path createPath(Path path, Rect rect) {
        final int intrinsicWidth = rect.width();
        final int intrinsicHeight = rect.height();
        // create a matrix to transform a 24x24 svg to new bounds
        // it is not necessary to preserve aspect ratio
        matrix.reset();
        matrix.postScale(intrinsicWidth / 24.0f, intrinsicHeight / 24.0f);
        // place path at the top-left of the bounds
        matrix.postTranslate(rect.left, rect.top);
        // transform a copy of the path, and set it as the path of the drawable
        Path path2 = new Path(path);
        path2.transform(matrix);
        return path2;
    }

    /**
     * Shared between calls and reset before each use, so no earlier scale carries over.
     */
    private static Matrix matrix = new Matrix();
}
