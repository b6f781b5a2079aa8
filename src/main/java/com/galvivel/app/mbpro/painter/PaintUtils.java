package com.galvivel.app.mbpro.painter;

import android.graphics.DashPathEffect;

/**
 * This is a library for management class of paint object.
 *
 *
 */
class PaintUtils {

    public static DashPathEffect createDashPathEffectForGrouping(float scale){

        // The dash and the gap are each 12 times scale, so both are 24 at scale 2. A phase of 0
        // starts the pattern on a dash.
        float[] intervals = new float[2];
        intervals[0] = 12f * scale;
        intervals[1] = 12f * scale;

        float phase = 0f;

        DashPathEffect dashPath = new DashPathEffect(intervals, phase);
        return dashPath;

    }




}
