/*
 * A ScrollView that reads the on-screen coordinates of five fixed descendant views after every
 * layout pass. It broadcasts them with the updateUiAction action under the int-array extra
 * "Position".
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.pelsavio.mobileutilities.optimizer.R;

public class PositionView extends ScrollView {
    // broadcast action
    public static String updateUiAction = "com.pelsavio.mobileutilities.optimizer.tutorial.UpdateUI";
    
    /**
     * The order here matters: the view at index i fills slot 2i (x) and slot 2i+1 (y) of the
     * broadcast array.
     */
    private static final int[] uiViewIds=new int[]{
                        R.id.scanpage, 
                        R.id.battery_content_not_percentage, 
                        R.id.jaf_status_image, 
                        R.id.autosaver_status, 
                        R.id.savereport_btn
                        };

    
    public PositionView(Context context) {
        super(context);
    }

    public PositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifyServiceUpdateUI(Bundle bundle) {
        Intent i = new Intent(updateUiAction);
        i.putExtras(bundle);
        this.getContext().sendBroadcast(i);
        Log.i("Position","notifyServiceUpdateUI");
    }

    private Bundle getUIParam() {
    	Log.i("Position","getUIParam");
        View view;
        // There are twelve slots for five views. Slots 0 to 9 hold the x,y pairs, and slots 10 and
        // 11 stay 0.
        int[] position = new int[12];
        Bundle bundle = new Bundle();
        for (int index=0; index<uiViewIds.length; index++) {
            // Each id must resolve to a descendant, because the result is used without a null
            // check.
            view=findViewById(uiViewIds[index]);
            
            int[] locations = new int[2]; 
            view.getLocationOnScreen(locations);  
            
            position[index*2] = locations[0];
            position[index*2+1] = locations[1];
        }

        bundle.putIntArray("Position", position);
        return bundle;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This fires on every layout pass, so each relayout sends a fresh broadcast with the
        // current positions.
        notifyServiceUpdateUI(getUIParam());
    }
}
