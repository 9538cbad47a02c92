/*
 * Builds the report pages for a ViewPager from a list of ReportItem objects, one page per item.
 * Each page is inflated from one layout, filled according to the item's type and added to the
 * pager. The page view itself is the key the pager tracks, so isViewFromObject and destroyItem
 * work directly on views. The premium page wires its button to PopupButtonClickListener, which
 * reaches back through the activity field to start a purchase.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;

import java.util.List;

public class ReportPagerAdapter extends android.support.v4.view.PagerAdapter {
    final SavingReportActivity activity;
    private Context context;
    private List items;

    public ReportPagerAdapter(SavingReportActivity activity0, Context context, List items) {
        activity = activity0;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so after restoration the pages are rebuilt from the list passed to
        // the constructor.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Each page fills the pager and is centred; these parameters are applied in addView at the
        // end.
        FrameLayout.LayoutParams frmParList = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frmParList.gravity = Gravity.CENTER;
        // Inflate the pager item
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the view is attached only by the explicit addView call
        // below.
        View item1 = inflater.inflate(R.layout.saving_report_popup_item, null);
        ImageView imageView = (ImageView) item1.findViewById(R.id.iv_report_popup_type);
        TextView timeView = (TextView) item1.findViewById(R.id.tv_report_popup_time);
        Button upgradeButton = (Button) item1.findViewById(R.id.btn_report_popup);
        TextView titleView = (TextView) item1.findViewById(R.id.tv_report_popup_title);

        // The list is raw, so each element must be a ReportItem or this cast throws; the item's
        // type picks the icon, the title, and whether the time or the upgrade button is shown.
        switch (((ReportItem) this.items.get(position)).type) {
            case WiFi:
                imageView.setImageResource(R.drawable.img_wifi_box);
                titleView.setText(R.string.saving_report_tip_wifi3g_pre);
                timeView.setText(activity.formatSavedTime(((ReportItem) this.items.get(position)).time));
                upgradeButton.setVisibility(View.GONE);
                break;
            case Call:
                imageView.setImageResource(R.drawable.img_call_box);
                titleView.setText(R.string.saving_report_tip_phone_pre);
                timeView.setText(activity.formatSavedTime(((ReportItem) this.items.get(position)).time));
                upgradeButton.setVisibility(View.GONE);
                break;
            case Music:
                imageView.setImageResource(R.drawable.img_listen_box);
                titleView.setText(R.string.saving_report_tip_music_pre);
                timeView.setText(activity.formatSavedTime(((ReportItem) this.items.get(position)).time));
                upgradeButton.setVisibility(View.GONE);
                break;
            // The premium page hides the icon and the time and shows only the title and an upgrade
            // button.
            case Premium:
                upgradeButton.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                titleView.setText(R.string.saving_report_tip_premium_pre);
                upgradeButton.setOnClickListener(new PopupButtonClickListener(this));
                break;
            default:
                break;
        }
        ((ViewPager) container).addView(item1, 0, frmParList);
        return item1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the key returned by instantiateItem, which is the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }
}
