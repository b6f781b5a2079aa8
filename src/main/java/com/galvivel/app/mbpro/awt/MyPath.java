package com.galvivel.app.mbpro.awt;

import android.graphics.Matrix;
import android.graphics.Path;

public class MyPath extends Path {

    /**
     * Apply a translation to the path, equivalent to
     * calling transform(matrix) with a matrix that is set to a translation.
     */
    public final void
    translate(float dx, float dy){
        Matrix m=new Matrix();
        m.setTranslate(dx, dy);
        super.transform(m);
    }

    public final
    void
    forEach(MyPathCmdCallbacker callbacker){

    }
}
