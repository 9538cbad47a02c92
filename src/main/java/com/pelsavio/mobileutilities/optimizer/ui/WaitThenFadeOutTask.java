/*
 * Background timer that lets a CircleFlowIndicator fade out after fadeOutTime milliseconds.
 * doInBackground counts 1 ms sleeps until the counter equals fadeOutTime; onPostExecute then runs
 * the platform fade-out animation on the UI thread with the indicator's listener. Calling reset
 * during the wait restarts the full delay.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

class WaitThenFadeOutTask extends AsyncTask<Void, Void, Void>
{

	final CircleFlowIndicator indicator;
	private int               counter = 0;
	boolean                   running = true;

	WaitThenFadeOutTask( CircleFlowIndicator indicator )
	{
		this.indicator = indicator;
	}

	// counts milliseconds until the indicator's fade-out time is reached
	protected Void doWait( Void... params )
	{
		while ( running )
		{
			try
			{
				// Each sleep lasts at least 1 ms, so fadeOutTime 500 means 500 iterations and at
				// least half a second, often more.
				Thread.sleep( 1 );
				++counter;
				if ( counter == indicator.fadeOutTime )
				{
					running = false;
				}
			}
			catch ( InterruptedException e )
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Reset task
	 */
	public void reset()
	{
		counter = 0;
	}

	protected void startFadeOut( Void result )
	{
		// A fresh animation is loaded on each run and stored in the indicator's animation field
		// before it starts.
		indicator.animation = AnimationUtils.loadAnimation( indicator.getContext(),
		                                            android.R.anim.fade_out );
		indicator.animation.setAnimationListener( indicator.animationListener );
		indicator.startAnimation( indicator.animation );
	}

	@Override
	protected Void doInBackground( Void... params )
	{
		return doWait( params );
	}

	@Override
	protected void onPostExecute( Void result )
	{
		startFadeOut( result );
	}
}
