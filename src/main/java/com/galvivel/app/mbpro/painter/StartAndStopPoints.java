/*
 * Holds a start point and a stop point as a fixed pair. The PointF objects are kept as passed in
 * and not copied, so changing a passed point later also changes what the getters return.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;

public class StartAndStopPoints{

    private final PointF mStartPt;

    public final PointF getStartPoint(){
        return mStartPt;
    }

    private final PointF mStopPt;

    public final PointF getStopPoint(){
        return mStopPt;
    }

    public StartAndStopPoints(final PointF startPt,
                              final PointF stopPt){
        mStartPt = startPt;
        mStopPt = stopPt;
    }
}
