/*
 * Records one path command code with one or two points; the points are stored by reference, not
 * copied, so later changes to the caller's PointF objects show through.
 */
package com.galvivel.app.mbpro.awt;

import android.graphics.PointF;

public class MyPathCmd implements MyPathCmdsConstants {
    /** command */
    public final int cmd;
    public final PointF myPoint0;
    public final PointF myPoint1;
    
    public final boolean mHasTwoPoint;
    public final boolean
    hasTwoPoint(){
        return mHasTwoPoint;
    }
    
    /**
     * myPoint1 gets a fresh (0,0) point so it is never null; use hasTwoPoint to tell which form
     * was built.
     */
    public MyPathCmd(
            final int cmd, final PointF myPoint0
    ){
        this.cmd= cmd;
        this.myPoint0= myPoint0;
        this.myPoint1= new PointF();
        
        mHasTwoPoint= false;
    }
    public MyPathCmd(
            final int cmd, final PointF myPoint0, final PointF myPoint1
    ){
        this.cmd= cmd;
        this.myPoint0= myPoint0;
        this.myPoint1= myPoint1;
        
        mHasTwoPoint= true;
    }
}
