/*
 * Checks the license before the purchase page loads, as an AsyncTask: the progress dialog is shown
 * on the UI thread, LicenseManager.checkLicenseNow runs on a background thread, and the outcome
 * returns to the UI thread. A pass loads the web view; a LicenseException closes the activity with
 * result code 98.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseException;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

class LicenseCheckTask extends AsyncTask<Void, Void, Boolean>
{

	final BuyProductWebAcitvity activity;

	LicenseCheckTask( BuyProductWebAcitvity activity )
	{
		this.activity = activity;
	}

	protected Boolean runLicenseCheck( Void... params )
	{
		// Starts true so that only a thrown LicenseException counts as failure.
		boolean success = true;
		LicenseManager licenseManager = LicenseManager.getInstance( activity
		        .getApplicationContext() );
		try
		{
			licenseManager.checkLicenseNow();
		}
		catch ( LicenseException exception )
		{
			success = false;
			if ( DebugFlags.errorEnabled )
			{
				Log.e( BuyProductWebAcitvity.TAG, "LicenseException ",
				       exception );
			}
		}
		return success;
	}
	
	@Override
	protected void onPreExecute()
	{
		activity.showProgressDialog();
	}

	protected void handleResult( Boolean result )
	{
		// Dismissed before either branch, so the dialog does not outlive the check.
		activity.dismissProgressDialog();
		if ( result )
		{
			activity.loadWebView();
		}
		else
		{
			activity.setResult( 98 );
			activity.finish();
		}
	}

	@Override
	protected Boolean doInBackground( Void... params )
	{
		return runLicenseCheck( params );
	}

	@Override
	protected void onPostExecute( Boolean result )
	{
		handleResult( result );
	}

}
