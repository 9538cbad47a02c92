/*
 * Shows a three-page swipe tutorial in a ViewFlow with a circle indicator, and updates the
 * previous, next and continue buttons to match the current page. Closing, pressing back or the
 * listener-driven buttons end it; finishTutorial records in preferences that the tutorial was read
 * before finishing. While it is alive it also listens for a system broadcast and a local
 * license-change broadcast. Both receivers are unregistered in onDestroy.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

public class TutorialActivity extends Activity  implements ItemClickCallback{

	ViewFlow viewFlow;
    private Button closeButton = null;
    private Button leftButton = null;
    private Button rightButton = null;
    private Button continueButton = null;
    
    private BroadcastReceiver tutorialReceiver = null;
    private BroadcastReceiver licenseReceiver = new LicenseChangeReceiver2(this);
    
    /**
     * Marks the tutorial as read before closing, so the flag is stored however the tutorial is
     * left.
     */
    final void finishTutorial(){
    	AppPreferences.setReadTutorial(true);
        finish();
    }
    
    @Override
    public void onItemClick(View view, int position){    	
    	
    	// First page hides previous, last page swaps next for continue, middle shows both arrows.
    	// Any other position leaves the buttons unchanged.
    	if(0 == position ){
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.GONE);
    	}else if(1 == position){
    		leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.GONE);
    	}else if(2 == position){
    		leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.VISIBLE);
    	}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
    	// Passes the new configuration to the ViewFlow so it can lay out its pages again.
    	viewFlow.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before setContentView, otherwise the framework throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        super.onCreate(savedInstanceState);
        
        ScreenUtil.lockOrientation(this);

        setContentView(R.layout.tutorial_page);

        Log.d("Position","battery Position get");

        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        
        closeButton = (Button) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new TutorialFinishListener(this));

        leftButton = (Button)findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new TutorialPreviousListener(this));
        
        rightButton = (Button)findViewById(R.id.right_btn);
        rightButton.setOnClickListener(new TutorialNextListener(this));
        
        continueButton = (Button)findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(new TutorialSkipListener(this));

        // This activity receives the page-change callbacks that drive onItemClick, and the flow
        // starts on page 0.
        viewFlow.setOnViewSwitchListener(this);     
        viewFlow.setAdapter(new TutorialPagerAdapter(this), 0);

        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);

        tutorialReceiver = new TutorialReceiver(this);
        
        // A context-registered receiver for PositionView's update action; the license receiver is
        // local to the app. Each is paired with an unregister in onDestroy.
        IntentFilter filter = new IntentFilter(PositionView.updateUiAction);
        
        this.registerReceiver(tutorialReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.pelsavio.mobileutitlies.licenes_changed");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(licenseReceiver, filter2);
    }

    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	this.unregisterReceiver(tutorialReceiver);
    	LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(licenseReceiver);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Records the tutorial as read and finishes, then still hands the key to the default
            // handling.
            finishTutorial();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume(){
        super.onResume();
    }
}
