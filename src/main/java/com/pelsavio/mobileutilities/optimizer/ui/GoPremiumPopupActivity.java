/*
 * A transparent, untitled popup that invites the user to go premium. start builds the intent with
 * "type" and "is_renew" extras. initViews binds the views and reads those extras to pick the
 * feature name and the buy button's label. setListeners then attaches helper listeners to the buy,
 * learn-more and cancel controls. The back key is ignored, so the popup closes through its own
 * controls.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;

public class GoPremiumPopupActivity extends Activity {
    Button cancelButton;
    Button buyNowButton;
    TextView learnMoreButton;
    TextView contentView;


    private void initViews() {
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        buyNowButton = (Button) findViewById(R.id.btn_buy_now);
        learnMoreButton = (TextView) findViewById(R.id.btn_learn_more);
        contentView = (TextView) findViewById(R.id.go_premium_popup_content);

        Intent intent = getIntent();
        if (intent != null) {
            // Type 1 selects the autosaver text. Type 0, a missing extra and any other value all
            // fall back to the mars text.
            int type = intent.getIntExtra("type", 0);
            String name;
            switch (type) {
            case 0:
                name = getString(R.string.go_premium_popup_content_mars);
                break;
            case 1:
                name = getString(R.string.go_premium_popup_content_autosaver);
                break;
            default:
                name = getString(R.string.go_premium_popup_content_mars);
                break;
            }
            boolean is_renew = intent.getBooleanExtra("is_renew", false);
            // With is_renew the buy button reads renew_now; otherwise it keeps its layout label.
            if (is_renew) {
                buyNowButton.setText(R.string.renew_now);
            }
			// The chosen feature name fills the format string from go_premium_popup_content.
			contentView.setText(String.format(
					getString(R.string.go_premium_popup_content), name));
        }
    }

    /**
     * Helper for callers. Pass type 0 or 1 and whether this is a renewal.
     */
    public static void start(Context context, int type, boolean is_renew) {
        Intent i = new Intent();
        i.setClass(context, GoPremiumPopupActivity.class);
        i.putExtra("type", type);
        i.putExtra("is_renew", is_renew);
        context.startActivity(i);
    }

    private void setListeners() {
        buyNowButton.setOnClickListener(new GoPremiumActivateListener(this));
        learnMoreButton.setOnClickListener(new GoPremiumPurchaseListener(this));
        cancelButton.setOnClickListener(new GoPremiumCloseListener(this));
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView. The fully transparent background then leaves only the
        // layout's own drawing visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.go_premium_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Must run before setListeners, which uses the button fields that initViews assigns.
        initViews();
        setListeners();
    }
}
