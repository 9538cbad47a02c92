/*
 * Queries every launcher activity and keeps one row per package, skipping this app. packageNames
 * and the adapter's labels stay parallel by index, so row i belongs to packageNames.get(i). Rows
 * start checked when their package is in the whitelist. A tap adds the package to the whitelist or
 * removes it, according to the row's new check state, but only in excluded-apps mode or when no
 * mode extra is given.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.whitelist.WhitelistManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed launchable apps with a check box each. In the excluded-apps mode (extra
 * "mode") a checked app is on the approved list (WhitelistManager), which optimizing leaves
 * running; a tap adds or removes it.
 */
public class SelectAppsActivity extends ListActivity {
    /**
     * Value of the "mode" extra for excluded-apps mode; it is also the default when the extra is
     * missing.
     */
    public static final int EXCLUDED_APPS_MODE_VALUE = 1;

    /**
     * Indexed in step with the list rows; position i in the list maps to entry i here.
     */
    final List<String> packageNames = new ArrayList<String>();
    WhitelistManager whitelistManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        setTitle(R.string.select_apps_title);
        whitelistManager = new WhitelistManager(getApplicationContext());

        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        List<String> labels = new ArrayList<String>();
        for (ResolveInfo info : apps) {
            String pkg = info.activityInfo.packageName;
            // Several launcher activities in one package produce a single row, and the label of
            // the first one found is used.
            if (pkg.equals(getPackageName()) || packageNames.contains(pkg)) {
                continue;
            }
            packageNames.add(pkg);
            labels.add(String.valueOf(info.loadLabel(pm)));
        }

        ListView list = getListView();
        // Multiple-choice mode lets the ListView keep each row's checked state, which is set below
        // and read again in onListItemClick.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setListAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, labels));
        // Each row's check state is set by testing whether this list contains the row's package
        // name.
        List whitelisted = whitelistManager.getWhitelistPackageNames();
        for (int i = 0; i < packageNames.size(); i++) {
            list.setItemChecked(i, whitelisted.contains(packageNames.get(i)));
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String pkg = packageNames.get(position);
        // A missing extra counts as excluded-apps mode. In any other mode a tap changes no stored
        // data, even though the row's check box still toggles on screen.
        if (getIntent().getIntExtra("mode", EXCLUDED_APPS_MODE_VALUE) != EXCLUDED_APPS_MODE_VALUE) {
            return;
        }
        // The ListView toggles the row's checked state before calling onListItemClick, so checked
        // here means the user has just selected it.
        if (l.isItemChecked(position)) {
            // addToWhitelist takes a list of BatterySipperExtend objects, so the package is
            // wrapped in one with only its package name set.
            BatterySipperExtend app = new BatterySipperExtend();
            app.setPackageName(pkg);
            whitelistManager.addToWhitelist(Collections.singletonList(app));
        } else {
            whitelistManager.removeFromWhitelist(pkg);
        }
    }
}
