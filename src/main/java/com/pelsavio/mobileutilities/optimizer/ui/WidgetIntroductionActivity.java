/*
 * Shows a static help screen with the orientation locked and the shared custom title bar, and
 * closes when the OK button is tapped. It keeps no state and returns no result.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;

/**
 * Explains the home-screen widgets (1x1, 2x1 and 4x1) and how to add them.
 */
public class WidgetIntroductionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        // The custom title must be requested before setContentView, and setFeatureInt must come
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.widget_introduction);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.widget_introduction_title, TitleBarMode.OTHER);
        ((Button) findViewById(R.id.btn_widget_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
