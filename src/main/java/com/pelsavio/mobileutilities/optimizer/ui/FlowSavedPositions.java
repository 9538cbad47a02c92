/*
 * Rebuilds saved screen points for a ViewFlow from a Bundle. The constructor reads an int array
 * stored under "Position" that holds five x,y pairs. Each pair becomes a Point, and the field
 * stays null when the pair counts as unset.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.graphics.Point;
import android.os.Bundle;

public class FlowSavedPositions {
    final ViewFlow viewFlow;
    
    public Point position = null;
    
    public Point firstPoint = null;
    
    public Point thirdPoint = null;
    
    public Point fourthPoint = null;
    
    public Point fifthPoint = null;
    
    FlowSavedPositions(ViewFlow viewFlow, Bundle positions) {
        this.viewFlow = viewFlow;
        
        firstPoint = null;

        position = null;

        thirdPoint = null;

        fourthPoint = null;

        fifthPoint = null;
        
        // The array must hold at least ten ints, read as pairs at indexes 0–1, 2–3, 4–5, 6–7 and
        // 8–9.
        int[] previousPoints = positions.getIntArray("Position");
        
        // Only the y value decides for position: {0, 40} gives Point(0, 40), while {30, 0} leaves
        // it null. The other four points need both values to be nonzero.
        if(previousPoints[1]!=0)
            position = new Point(previousPoints[0], previousPoints[1]);
        
        if( (previousPoints[2]!=0) && (previousPoints[3]!=0))
            firstPoint = new Point(previousPoints[2], previousPoints[3]);
        
        if( (previousPoints[4]!=0) && (previousPoints[5]!=0))
            thirdPoint = new Point(previousPoints[4], previousPoints[5]);
        
        if( (previousPoints[6]!=0) && (previousPoints[7]!=0))
            fourthPoint = new Point(previousPoints[6], previousPoints[7]);
        
        if( (previousPoints[8]!=0) && (previousPoints[9]!=0))
            fifthPoint = new Point(previousPoints[8], previousPoints[9]);
        
    }    

}
