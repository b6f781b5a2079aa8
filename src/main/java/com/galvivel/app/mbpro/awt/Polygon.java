/*
 * Integer-vertex polygon that tests points with the even-odd crossing rule, truncating float
 * inputs to int; vertex arrays are kept by reference.
 */
package com.galvivel.app.mbpro.awt;

import com.galvivel.app.mbpro.view.IStrokeCell;

public class Polygon implements IPolygon {
    private final int[] polyX,polyY;
    private final int polySides;

  static Polygon getInstance(IStrokeCell strokeCell) {
    return getInstance(strokeCell.getPts());
  }

  public static Polygon getInstance(float[] pts) {
    // Coordinates are read as x,y pairs; an odd trailing value is ignored and each float is
    // truncated toward zero, so 3.9 becomes 3.
    final int pointnum = pts.length / 2;
    int[] xpts = new int[pointnum];
    int[] ypts = new int[pointnum];

    for (int i = 0; i < pointnum; i++) {
      xpts[i] = (int)pts[i*2 + 0];
      ypts[i] = (int)pts[i*2 + 1];
    }
    return new Polygon(xpts, ypts, pointnum);
  }

  public
  Polygon(int[] polyX, int[] polyY, int polySides){
      this.polyX= polyX;
      this.polyY= polyY;
      this.polySides= polySides;
  }

  /**
   * return true : whether the pont is in the polygon.
   * false : otherwise.
   */
    public boolean
    contains(float fx, float fy){
        return contains((int)fx, (int)fy);
    }
    
    public final boolean
    contains(int x, int y){
        boolean  oddTransitions = false;
        // j starts at the last vertex and trails i, so each edge (j, i) is visited and the ring
        // closes. The straddle test makes the two y values differ, so the division is safe. For
        // square (0,0),(10,0),(10,10),(0,10) and point (5,5), only the left edge crosses left of
        // x, giving one toggle and true.
        for( int i = 0, j = polySides -1; i < polySides; j = i++ ) {
            if( (polyY[i]<y && polyY[j]>=y)
              ||(polyY[j]<y && polyY[i]>=y)) {
                if( polyX[i]+(float)(y-polyY[i])/(polyY[j]-polyY[i])*(polyX[j]-polyX[i])<x ) {
                    oddTransitions = !oddTransitions;
                }
            }
        }
        return oddTransitions;
    }
    public final
    boolean
    contains(float[] coords){
        // An empty array returns true because no point fails.
        final int sz= coords.length / 2;
        final int szMax= 2 * sz;
        for(int i=0; i < szMax; i+= 2){
            if(contains((int)coords[i], (int)coords[i+1]) == false){
                return false;
            }
        }
        return true;
    }
}
