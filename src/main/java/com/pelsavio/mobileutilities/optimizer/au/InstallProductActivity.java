/*
 * Trampoline activity with no UI. It reads the "apk_path" extra, opens the system package
 * installer view for that file URI in a new task, and finishes immediately.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class InstallProductActivity extends Activity {

    private static final String TAG = LogTagUtil.buildLogTag(InstallProductActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();

        Intent srcIntent = getIntent();
        String apk_file_path = srcIntent.getStringExtra("apk_path");
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.parse("file://" + apk_file_path), "application/vnd.android.package-archive");
        Log.d(TAG, "File path: " + apk_file_path);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);

        finish();
    }

}
