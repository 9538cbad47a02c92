/*
 * Displays the about screen: a custom title bar, the app's short version name, and a third-party
 * license text whose links can be tapped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;

public class AboutActivity extends Activity {
    private TextView versionText;
    private TextView thirdPartyLicenseText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ScreenUtil.lockOrientation(this);
        
        // The custom title feature must be requested before setContentView, because window
        // features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.about);
        // The title layout can only be installed after the content view is set and the feature is
        // requested.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        
        TitleBar.setTitleBar(this, R.string.about, TitleBarMode.OTHER);
        
        versionText = (TextView)findViewById(R.id.tv_product_version_value);
        versionText.setText(AppVersion.getShortVersionName(getApplicationContext()));
        
        thirdPartyLicenseText = (TextView) findViewById(R.id.tv_3th_party_license);
        // LinkMovementMethod makes the links inside this TextView respond to taps and scrolling.
        thirdPartyLicenseText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
