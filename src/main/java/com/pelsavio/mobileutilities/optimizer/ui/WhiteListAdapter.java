/*
 * Binds a list of BatterySipperExtend items to rows showing each package's icon, label and
 * checkbox, and keeps a count of checked items. Rows are inflated once and reused through a
 * ViewHolder stored as the view tag; each bind attaches a new WhiteListCheckListener that writes
 * the item's checked flag and moves the count. The selection listener gets onItemsChecked when the
 * count leaves zero and onNoItemsChecked when it returns to zero.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;

import java.util.ArrayList;
import java.util.List;

public class WhiteListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list show here.
     */
    List items = new ArrayList();
    private LayoutInflater inflater;
    private PackageManager packageManager;
    /**
     * Running count moved only by incrementChecked and decrementChecked, not recomputed from the
     * items.
     */
    int checkedCount = 0;
    private SelectionListener selectionListener;
    private ViewHolder currentHolder;

    public WhiteListAdapter(Context context, List items) {
        this.context = context;
        this.items.clear();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.packageManager = this.context.getPackageManager();
    }

    /**
     * Scans the items on each call; items already checked when bound are counted here but not in
     * checkedCount, because binding runs with no check listener.
     */
    public int getCheckedCount() {
        int count = 0;
        for (BatterySipperExtend item : (List<BatterySipperExtend>) items) {
            if (item.isChecked()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Resets checkedCount to zero and tells the listener nothing is checked; the listener must be
     * non-null, as it is called at once.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        checkedCount = 0;
        this.selectionListener.onNoItemsChecked();
    }

    public List getItems() {
        return items;
    }

    void incrementChecked() {
        // Fires only on the step up from zero, before the count rises: count 0 calls
        // onItemsChecked, then becomes 1.
        if (selectionListener != null && checkedCount == 0) {
            selectionListener.onItemsChecked();
        }

        // Capped at the list size, so repeated checks cannot push the count past the number of
        // items.
        if (checkedCount < items.size()) {
            checkedCount += 1;
        }
    }

    void decrementChecked() {
        // Never drops below zero; the step from one to zero calls onNoItemsChecked.
        if (checkedCount > 0) {
            checkedCount -= 1;
            if (checkedCount == 0 && selectionListener != null) {
                selectionListener.onNoItemsChecked();
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BatterySipperExtend item = (BatterySipperExtend) items
                .get(position);

        // Only a new row is inflated and searched for its views; a reused row takes its holder
        // from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.white_list, null);

            currentHolder = new ViewHolder();
            currentHolder.icon = (ImageView) convertView
                    .findViewById(R.id.approved_app_image);
            currentHolder.label = (TextView) convertView
                    .findViewById(R.id.approved_app_name);
            currentHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.approved_app_checkbox);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (ViewHolder) convertView.getTag();
        }

        String title = "";
        PackageInfo info;
        // An unknown package leaves the title empty and does not set the icon, so a reused row
        // keeps the previous item's icon.
        try {
            currentHolder.icon.setImageDrawable(packageManager
                    .getApplicationIcon(item.getPackageName()));
            info = packageManager.getPackageInfo(item.getPackageName(), 0);
            title = info.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        currentHolder.label.setText(title);
        Log.e("ERROR", "app name is " + title);

        // The listener is cleared before setChecked and set after it. A listener would otherwise
        // fire during binding and change an item and the count.
        currentHolder.checkBox.setOnCheckedChangeListener(null);
        if (item.isChecked()) {
            currentHolder.checkBox.setChecked(true);
        } else {
            currentHolder.checkBox.setChecked(false);
        }
        // The listener captures this position, so it updates the item this row now shows.
        currentHolder.checkBox
                .setOnCheckedChangeListener(new WhiteListCheckListener(this, position));

        return convertView;
    }
}
