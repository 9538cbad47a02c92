/*
 * Supplies the pages of the purchase intro ViewPager from an IntroPage array. Each page inflates
 * purchase_pager_item, fills its image, title and description from that page's resource ids and is
 * added to the container, and the inflated layout itself serves as the page key. A null array
 * gives zero pages.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;

public class PurchasePagerAdapter extends PagerAdapter {

    private IntroPage[] items;

    private Context context;

    public PurchasePagerAdapter(Context context, IntroPage[] items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = null;

        if (items != null && items.length > 0) {
            // Inflated with no parent, so the layout is attached only by the addView call below,
            // at index 0.
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.purchase_pager_item, null);
            ImageView iv = (ImageView) layout.findViewById(R.id.iv_purchase_item);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_purchase_item_title);
            TextView tvDesc = (TextView) layout.findViewById(R.id.tv_purchase_item_description);

            // A negative resource id marks a part as absent: image and description are hidden,
            // while the title gets a single space so its view stays visible.
            if (items[position].imageRes < 0) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setImageResource(items[position].imageRes);
            }
            if (items[position].titleRes < 0) {
                tvTitle.setText(" ");
            } else {
                tvTitle.setText(items[position].titleRes);
            }
            if (items[position].descriptionRes < 0) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setText(items[position].descriptionRes);
            }
            ((ViewPager) container).addView(layout, 0);
        }

        // Returns null when items is null or empty, the same cases in which getCount reports 0.
        return layout;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return (arg0 == arg1);
    }

    /**
     * Removes the layout that instantiateItem added, since object is that same view.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
