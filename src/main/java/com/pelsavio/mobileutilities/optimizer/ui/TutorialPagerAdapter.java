/*
 * Adapter for the three tutorial pages, with one layout per position. Each item and its id are
 * simply the position.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsavio.mobileutilities.optimizer.R;

public class TutorialPagerAdapter extends BaseAdapter {
    /**
     * Position n inflates pageLayouts[n], so getCount follows this array's length.
     */
    private static final int[] pageLayouts = 
    {
        R.layout.tutorial_item1,
        R.layout.tutorial_item2,
        R.layout.tutorial_item3
    };

    private Context context = null;
    private LayoutInflater inflater;

    public TutorialPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return pageLayouts.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View view = convertView;

        // A non-null convertView is returned unchanged without rebinding, so it must already be
        // the page for this position. Only a null view inflates the layout for the position.
        if (view == null) {
        	view = inflater.inflate(pageLayouts[position], null);        
        }
       
        return view;
    }

}
