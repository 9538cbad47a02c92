/*
 * Shows the details of one stored optimization record, passed in the launching intent's extras
 * under the key "ohitem". onCreate sets up a custom title bar and reads the record. It calls
 * reapplyFlags on the record's flag holder, then fills a name label, an HTML-formatted content
 * label and two list views. One list has a numbered line for each option flag that is set, and the
 * other has a numbered line for each entry in the record's item list. A list and its heading view
 * are hidden when the list would be empty. If the intent, its extras or the record is missing, the
 * layout is shown with none of these views filled in.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.tracker.TrackedActivity;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailsActivity extends TrackedActivity {

    /**
     * Deserialized from the "ohitem" extra; stays null when the intent carries no such record, and
     * then no view below is touched.
     */
    OptimizeRecord historyItem = null;
    TextView detailNameView = null;
    TextView detailContentView = null;
    ListView optionsList = null;
    ListView appsList = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        // requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
        // the custom title layout to be installed.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.optimize_history_details);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(HistoryDetailsActivity.this, R.string.title_optimize_history_details, TitleBarMode.OTHER);
        Intent it = getIntent();
        if (it != null) {
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                historyItem = (OptimizeRecord) bundle.getSerializable("ohitem");
                if (historyItem != null) {
                    // reapplyFlags runs before any flag getter below is queried, so it must stay
                    // ahead of the option checks.
                    historyItem.getFlags().reapplyFlags();
                    detailNameView = (TextView) findViewById(R.id.oh_detail_name);
                    detailContentView = (TextView) findViewById(R.id.oh_detail_content);
                    optionsList = (ListView) findViewById(R.id.listofoptions);
                    // Both lists get the same setup: scrolling cache and vertical fading edge are
                    // turned off.
                    optionsList.setScrollingCacheEnabled(false);
                    optionsList.setVerticalFadingEdgeEnabled(false);
                    appsList = (ListView) findViewById(R.id.listofapps);
                    appsList.setScrollingCacheEnabled(false);
                    appsList.setVerticalFadingEdgeEnabled(false);
                    // set related texts
                    String detailName;
                    // Type 0 gets the ordinary optimize label; any other type value uses the
                    // history-type string resource supplied by PhoneOnlyResources.
                    if (historyItem.getType() == 0) {
                        detailName = getString(R.string.optimize_history_type_optimize);
                    } else {
                        detailName = getString(PhoneOnlyResources.getInstance(getApplicationContext()).getHistoryTypeString());
                    }
                    detailNameView.setText(detailName);
                    // The record's code is substituted into the pattern resource, and the result
                    // is parsed as HTML so that markup in the pattern renders as styled text.
                    String detailContent = String.format(getString(R.string.optimize_history_details_content_pattern), historyItem.getCode());
                    detailContentView.setText(Html.fromHtml(detailContent));
                    // Options are collected in a fixed display order that differs from the flag
                    // numbering: 3G, Wi-Fi, Bluetooth, auto-sync, apps, GPS, then sb and st.
                    List<String> options = new ArrayList<String>();
                    if (historyItem.getFlags().getFlag8()) {
                        String optionChar = getString(R.string.optimize_history_details_item_3g);
                        options.add(optionChar);
                    }
                    if (historyItem.getFlags().getFlag1()) {
                        String optionChar = getString(R.string.optimize_history_details_item_wifi);
                        options.add(optionChar);
                    }
                    if (historyItem.getFlags().getFlag2()) {
                        String optionChar = getString(R.string.optimize_history_details_item_bt);
                        options.add(optionChar);
                    }
                    if (historyItem.getFlags().getFlag80()) {
                        String optionChar = getString(R.string.optimize_history_details_item_auto_sync);
                        options.add(optionChar);
                    }
                    if (historyItem.getFlags().getFlag10()) {
                        String optionChar = getString(R.string.optimize_history_details_item_apps);
                        options.add(optionChar);
                    }
                    if (historyItem.getFlags().getFlag4()) {
                        String optionChar = getString(R.string.optimize_history_details_item_gps);
                        options.add(optionChar);
                    }
                    if (historyItem.getFlags().getFlag20()) {
                        String optionChar = getString(R.string.optimize_history_details_item_sb);
                        options.add(optionChar);
                    }
                    if (historyItem.getFlags().getFlag40()) {
                        String optionChar = getString(R.string.optimize_history_details_item_st);
                        options.add(optionChar);
                    }
                    // Each option gets a 1-based number; for example, with only flag 1 and flag 4
                    // set, the lines read "1.<wifi text>" and "2.<gps text>".
                    if (options.size() > 0) {
                        List<String> optionadd = new ArrayList<String>();
                        int i = 1;
                        for (String optionstring : options) {
                            optionadd.add(i++ + "." + optionstring);
                        }
                        ArrayAdapter<String> arraydadapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, optionadd);
                        optionsList.setAdapter(arraydadapter);
                    } else {
                        // With no options set, both the list and its heading view oh_detail_title1
                        // are removed from the layout.
                        optionsList.setVisibility(View.GONE);
                        View view = (View) findViewById(R.id.oh_detail_title1);
                        view.setVisibility(View.GONE);
                    }
                    // A null item list and an empty one are treated alike. Each entry is shown
                    // through string concatenation, so its toString() text appears after the
                    // number.
                    if (historyItem.getItems() != null && historyItem.getItems().size() > 0) {
                        List<String> optionadd = new ArrayList<String>();
                        int i = 1;
                        for (Object optionstring : historyItem.getItems()) {
                            optionadd.add(i++ + "." + optionstring);
                        }
                        ArrayAdapter<String> arraydadapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, optionadd);
                        appsList.setAdapter(arraydadapter);
                    } else {
                        appsList.setVisibility(View.GONE);
                        View view = (View) findViewById(R.id.oh_detail_title2);
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
