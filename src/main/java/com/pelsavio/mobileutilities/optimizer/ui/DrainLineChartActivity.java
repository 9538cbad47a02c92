package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.mobileutilities.common.tracker.TrackedActivity;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;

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

	}

}
