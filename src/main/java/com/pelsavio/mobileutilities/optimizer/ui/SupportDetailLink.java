/*
 * A TextView for one clickable "learn more" HTML link, drawn in opaque white text and link color,
 * that dialogs can hide or fill with an address. LinkMovementMethod is set in the constructor so
 * the link responds to taps, and the context is kept to look up the link label.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;

public class SupportDetailLink extends TextView {
    private Context context = null;

    public SupportDetailLink(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMovementMethod(LinkMovementMethod.getInstance());
        // 0xFFFFFFFF is opaque white in ARGB, used for both plain text and links.
        this.setTextColor(0xFFFFFFFF);
        this.setLinkTextColor(0xFFFFFFFF);
        this.context = context;
    }

    /**
     * GONE removes the view from layout, so it takes no space when hidden.
     */
    public void setHide(boolean hide) {
        if (hide) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        return;
    }

    public void setSupportURL(String uri) {
        // The address is placed inside single quotes in the href, and the label comes from
        // btn_learn_more.
        this.setText(Html.fromHtml("<a href='" + uri + "'>" + this.context.getString(R.string.btn_learn_more) + "</a>"));
        return;
    }
}
