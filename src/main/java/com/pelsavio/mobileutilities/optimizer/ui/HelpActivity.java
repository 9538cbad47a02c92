/*
 * Hosts the help screen in a WebView with a custom title. onCreate reads an optional "anchor"
 * extra and exposes it to page JavaScript under the name "anchor". It turns off WebView caching
 * and resolves the help file name. It then starts ClearCacheRunnable on a new thread with this
 * activity and HelpHandler. onCreate itself does not call loadUrl.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;

public class HelpActivity extends Activity {

    WebView webView = null;
    String helpUrl;
    /**
     * Defaults to empty so the JavaScript interface is never given null.
     */
    private String anchor = "";
    private Handler handler = new HelpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("anchor");
            if (url != null) {
                this.anchor = url;
            }
        }
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Loads skip the HTTP cache and the application cache, so each page load fetches fresh
        // content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        // The String object itself is what the page sees as "anchor".
        webView.addJavascriptInterface(anchor, "anchor");
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.help,
                TitleBarMode.OTHER);
        // Stored in a field for the code that runs after onCreate.
        helpUrl = PhoneOnlyResources.getInstance(
                getApplicationContext()).getHelpFileName();
        new Thread(new ClearCacheRunnable(this, this.handler)).start();
    }

}
