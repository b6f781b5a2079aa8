package com.galvivel.app.mbpro.awt;

public interface IPolygon {

    boolean contains(final float fx, final float fy);

    boolean contains(final int px, final int py);

    /**
     * Returns true, if the polygon contains all points given as argument
     */
    boolean contains(final float[] coords);
}
