/*
 * Activity base that ties lifecycle callbacks to EventTracker. onCreate runs init, onStart queues
 * a page view named after the subclass, and onStop queues a StartSessionTask. When the main entry
 * activity is destroyed, sessionStartPending is set, so the next tracked page or event opens a new
 * session.
 */
package com.pelsavio.mobileutilities.common.tracker;

import android.app.Activity;
import android.os.Bundle;

import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;

public class TrackedActivity extends Activity {
    
    protected void onCreate(Bundle bundle) {
	super.onCreate(bundle);
	
	EventTracker.getInstance().init(this);
    }

    protected void onDestroy()
    {
	super.onDestroy();
	
	// Compares simple names only, so a class with that simple name in any package matches.
	if(getClass().getSimpleName().equals(OptimizerMainEntry.class.getSimpleName()) == true)
	    EventTracker.sessionStartPending = true;
    }

    protected void onStart()
    {
	super.onStart();
	EventTracker.getInstance().trackPage(getClass().getSimpleName());
    }
    
    protected void onStop() {
	super.onStop();
	EventTracker.getInstance().trackActivityLaunch(this);
    }
}
