/*
 * Shows the battery drain chart screen with a custom title and a button handled by
 * DrainChartOpenOptimizerListener. When the starting intent carries a non-empty "sampleList", a
 * summary line is filled from the first and last battery samples and the "startTime" and "endTime"
 * extras, formatted with the device's time format.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.tracker.TrackedActivity;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;

import java.util.ArrayList;
import java.util.Date;

public class DrainLineChartActivity extends TrackedActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.lockOrientation(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.drain_linechart);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_consumer);
		TitleBar.setTitleBar(this, R.string.drain_linechart_title,
		        TitleBarMode.OTHER);
		Button btnOpenApp = (Button) this
				.findViewById(R.id.btn_check_power_hog_apps);
		btnOpenApp.setOnClickListener(new DrainChartOpenOptimizerListener(this));

		// The drain notification hands over the battery levels it saw and when it saw them.
		ArrayList<Integer> samples = getIntent().getIntegerArrayListExtra("sampleList");
		// An absent or empty list leaves tv_drain_samples as the layout defines it.
		if (samples != null && !samples.isEmpty()) {
			// A missing start or end time defaults to 0 and is formatted as the epoch instant in
			// local time.
			java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
			((TextView) findViewById(R.id.tv_drain_samples)).setText(getString(R.string.drain_linechart_samples,
					samples.get(0), samples.get(samples.size() - 1),
					timeFormat.format(new Date(getIntent().getLongExtra("startTime", 0))),
					timeFormat.format(new Date(getIntent().getLongExtra("endTime", 0)))));
		}

	}

}
