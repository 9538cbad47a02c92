/*
 * List adapter for the apps that draw the most power. Each row shows an icon, a name and a
 * progress bar taken from a BatterySipperExtend, and its layout color follows the level from
 * classifyLevel. Because each level inflates a different layout, a recycled row is reused only
 * when its holder's level matches.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;

import java.util.ArrayList;
import java.util.List;

public class TopAppsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private TopAppsViewHolder holder;
    private List apps = new ArrayList();

    public TopAppsAdapter(Context c, List list, Activity a) {
        this.apps.clear();
        inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The caller's list is kept by reference, not copied, and getItems hands back that same
        // list.
        this.apps = list;

    }
    
    
    /**
     * Maps a value on the progress bar's 0 to 10000 scale to a color level: 5000 and up is 1
     * (red), 2500–4999 is 2 (yellow), and 0–2499 is 3 (green). Negatives stay 0, which getView
     * also draws green. Example: 3120 gives level 2.
     */
    int classifyLevel( int p){
        int level = 0;
        if(5000 <= p){
            level = 1;
        }else if(2500 <= p){
            level = 2;
        }else if(p >= 0){
            level = 3;
        }
        return level;
    }

    public List getItems() {
        return apps;
    }

    public int getCount() {
        return apps.size();
    }

    public Object getItem(int position) {
        return apps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Make a view to hold each row.
     * <p>
     * display information - icon - name - progress - arrow
     * 
     * @param position position of item in list
     * @param convertView view to reuse, may be null
     * @param parent parent view group
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Every list element must be a BatterySipperExtend for this cast to succeed.
        BatterySipperExtend bs = (BatterySipperExtend) apps.get(position);

        boolean isUpdate = false;
        // The power is multiplied by 100 and truncated. A power of 31.27 gives 3127, which is
        // level 2 and fills 3127 of the bar's 10000.
        int percent = (int) (bs.getPower() * 100.0);
        int level = classifyLevel(percent);

        // A null convertView always inflates a new row. A recycled row is used as is only when its
        // level matches; otherwise a fresh layout replaces it.
        if (rowView == null) {
            isUpdate = true;
        } else {
            holder = (TopAppsViewHolder) rowView.getTag();
            if (holder.level != level) {
                isUpdate = true;
            }
        }

        if (isUpdate) {
            switch (level) {
            case 1:
                rowView = inflater.inflate(R.layout.list_top_apps_item_red,
                        null); // red
                break;
            case 2:
                rowView = inflater.inflate(R.layout.list_top_apps_item_yellow,
                        null); // yellow
                break;
            case 3:
                rowView = inflater.inflate(R.layout.list_top_apps_item_green,
                        null); // green
                break;
            default:
                rowView = inflater.inflate(R.layout.list_top_apps_item_green,
                        null); // green
                break;

            }
            holder = new TopAppsViewHolder();
            holder.icon = (ImageView) rowView.findViewById(R.id.app_image);
            holder.name = (TextView) rowView.findViewById(R.id.app_name);
            holder.progressBar = (ProgressBar) rowView
                    .findViewById(R.id.progress_bar);
            holder.arrow = (ImageView) rowView.findViewById(R.id.arrow_image);
            holder.level = level;
            rowView.setTag(holder);
        } else {
            holder = (TopAppsViewHolder) rowView.getTag();
        }

        
        // These values are set on every call, whether the row is reused or fresh, because a
        // recycled row still shows the previous item's data.
        holder.progressBar.setMax(10000);
        holder.progressBar.setProgress(percent);
        holder.icon.setImageDrawable(bs.getIcon());
        holder.name.setText(bs.getDisplayName());

        DrainType drainType = bs.getDrainType();
        // Rows other than CELL and PHONE show the arrow and are set not clickable. CELL and PHONE
        // rows hide the arrow, with INVISIBLE keeping its space, and are set clickable.
        if (drainType != DrainType.CELL && drainType != DrainType.PHONE) {
            holder.arrow.setVisibility(View.VISIBLE);
            rowView.setClickable(false);
        } else {
            holder.arrow.setVisibility(View.INVISIBLE);
            rowView.setClickable(true);
        }

        return rowView;

    }

}
