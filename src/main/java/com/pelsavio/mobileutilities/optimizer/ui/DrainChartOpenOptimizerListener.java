/*
 * Click handler that opens the intent built by OptimizerMainEntry.createTabIntentWithOption with
 * arguments 1 and 1, then finishes the chart screen so it does not stay in the back stack.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class DrainChartOpenOptimizerListener implements View.OnClickListener
{
	final DrainLineChartActivity	activity;
	
	DrainChartOpenOptimizerListener( DrainLineChartActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View arg0 )
	{
		Intent intent = OptimizerMainEntry
				.createTabIntentWithOption( activity
						.getApplicationContext(),
						1,
						1 );
		activity.startActivity( intent );
		activity.finish();
	}
}
