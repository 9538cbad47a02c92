/*
 * Shows five text fields for a key, an error line and an EULA link; AkSubmitListener joins and
 * validates the fields through isValidAk and errorText. Progress and error dialogs are shown one
 * at a time, and cancelling the progress dialog finishes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.au.LogTagUtil;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBar;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBarMode;
import com.pelsavio.mobileutilities.optimizer.payment.WsePreferences;

import java.util.ArrayList;

public class InputAKActivity extends Activity {
    static final String LOG_TAG = LogTagUtil.buildLogTag(InputAKActivity.class);

    /**
     * Views
     */
    Button submitButton = null;
    TextView errorText = null;
    /**
     * Raw list of the five grid EditTexts in on-screen order. Submission joins them in this order,
     * and each field's watcher and action listener receive its index.
     */
    ArrayList gridFields = null;

    /**
     * UI Component
     */
    ProgressDialog progressDialog = null;
    AlertDialog alertDialog = null;

    /**
     * External Storage
     */
    WsePreferences akStore;

    /**
     * Returns early while an error dialog is showing, so repeated errors never stack dialogs.
     */
    void showErrorDialog(int errno) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        alertDialog = new AlertDialog.Builder(this).setTitle(
                R.string.unable_contact_tm).setCancelable(true).setPositiveButton(
                        R.string.ok, new InputAkDismissListener(this)).create();

        // Codes 264 and 265 each pick a message; any other code leaves a dialog with only its
        // title and OK button.
        switch (errno) {
        case 264:
            alertDialog.setMessage(getString(R.string.try_again_later));
            break;
        case 265:
            alertDialog.setMessage(getString(R.string.unable_connect_internet));
            break;
        }

        // Any exception from show is ignored, and the dialog simply does not appear.
        try {
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Verify AK
     *
     * @param ak AK
     * @return true or false
     */
    boolean isValidAk(String ak) {
        // Five groups of four characters plus four dashes make 24 characters; any other length is
        // rejected before the regex runs.
        if (ak == null || ak.length() != 24)
            return false;

        // \w admits letters, digits and underscore, so "AB12-CD34-EF56-GH78-IJ_0" passes. matches
        // requires the whole string to fit the pattern.
        return ak
                .matches("\\b\\w{4}-\\w{4}-\\w{4}-\\w{4}-\\w{4}\\b");
    }

    final void showProgress() {
        // Repeated calls while the dialog is visible keep the existing one.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(getResources().getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Cancelling the progress dialog finishes the activity through InputAkCancelListener.
        progressDialog.setOnCancelListener(new InputAkCancelListener(this));

        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    final void hideProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }

        try {
            progressDialog.dismiss();
            // The field is cleared only after dismiss succeeds.
            progressDialog = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // take over the title bar
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // Comes after requestWindowFeature, since Android refuses window feature requests once
        // content has been set.
        setContentView(R.layout.input_ak);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title_consumer);

        TitleBar.setTitleBar(this, R.string.summary_version, TitleBarMode.OTHER);

        akStore = new WsePreferences(this);

        submitButton = (Button) findViewById(R.id.btn_enter_ak_ok);
        errorText = (TextView) findViewById(R.id.ak_error_msg);

        gridFields = new ArrayList();
        gridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid01));
        gridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid02));
        gridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid03));
        gridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid04));
        gridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid05));

        TextView eulaLink = (TextView) findViewById(R.id.enter_ak_eula_link);
        eulaLink.setMovementMethod(LinkMovementMethod.getInstance());

        // The error line starts hidden; AkSubmitListener makes it visible when input fails.
        errorText.setVisibility(View.GONE);
        submitButton.setOnClickListener(new AkSubmitListener(this));

        for (int i = 0; i < gridFields.size(); i++) {
            EditText wtf = (EditText) gridFields.get(i);

            wtf.addTextChangedListener(new AkGridTextWatcher(this, i));
            wtf.setOnEditorActionListener(new AkGridEditorActionListener(this, i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
