/*
 * Clears HelpActivity's WebView cache, including disk files, bracketed by handler messages: 0
 * before the work and 1 after a 500 ms pause. HelpHandler, shown here, reloads the help page on
 * message 1 and ignores 0.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;

public class ClearCacheRunnable implements Runnable
{
	final HelpActivity activity;
	
    private Handler handler = null;
    
    public ClearCacheRunnable(HelpActivity activity, Handler handler)
    {
    	this.activity = activity;
        this.handler = handler;
    }
    
    @Override
    public void run()
    {
        // The handler is optional; with null, the cache is still cleared but nothing is notified.
        if ( handler != null )
        {
            handler.sendEmptyMessage( 0 );
        }
        try
        {
            activity.webView.clearCache( true);
            Thread.sleep( 500 );
        }
        catch ( InterruptedException e )
        {
            e.printStackTrace();
        }
        if ( handler != null )
        {
            handler.sendEmptyMessage( 1 );
        }
    }
}
