/*
 * Flattens several adapters into one list: each section takes one header row followed by its
 * adapter's rows. getItem, getItemViewType and getView all walk the sections the same way,
 * subtracting each section's size (count + 1) from the position until it falls inside one.
 * captions and sections are parallel lists that only grow through addSection.
 */
package com.pelsavio.mobileutilities.optimizer.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter made of sections: each section is a header row (built by getSectionView) followed
 * by the rows of the section's own adapter. Header rows are not enabled and their item is null.
 */
public abstract class SectionedAdapter extends BaseAdapter {
    private static final int TYPE_SECTION_HEADER = 0;

    /**
     * Entry i of captions is the header text for the adapter at entry i of sections.
     */
    private final List<String> captions = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    public SectionedAdapter() {
        super();
    }

    protected abstract View getSectionView(String caption, int index, View convertView, ViewGroup parent);

    /**
     * Each addition notifies observers so an attached list redraws. Sections cannot be removed.
     */
    public void addSection(String caption, Adapter adapter) {
        captions.add(caption);
        sections.add(adapter);
        notifyDataSetChanged();
    }

    /**
     * With sections of 2 and 3 rows, positions are header 0, A rows 1-2, header 3, B rows 4-6.
     * Position 5 skips A's size of 3, leaving 2, which is B's row 1. Headers and out-of-range
     * positions return null.
     */
    @Override
    public Object getItem(int position) {
        for (Adapter adapter : sections) {
            if (position == 0) {
                return null;
            }
            int size = adapter.getCount() + 1;
            if (position < size) {
                return adapter.getItem(position - 1);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        // An empty section still adds its header row.
        int total = 0;
        for (Adapter adapter : sections) {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // One type for headers plus every type of every section.
        int total = 1;
        for (Adapter adapter : sections) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Each section's types are shifted past the header type and all earlier sections' types.
        // If A has 1 type and B has 2, A's rows are type 1 and B's are 2 or 3. Past the end this
        // returns -1, which ListView treats as not recyclable.
        int typeOffset = TYPE_SECTION_HEADER + 1;
        for (Adapter adapter : sections) {
            if (position == 0) {
                return TYPE_SECTION_HEADER;
            }
            int size = adapter.getCount() + 1;
            if (position < size) {
                return typeOffset + adapter.getItemViewType(position - 1);
            }
            position -= size;
            typeOffset += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only header rows are disabled; a position past the end yields -1 and counts as enabled.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed straight through. Because each section's types are distinct, the
        // ListView offers only a view recycled from the same section's row type or from a header.
        int sectionIndex = 0;
        for (Adapter adapter : sections) {
            if (position == 0) {
                return getSectionView(captions.get(sectionIndex), sectionIndex, convertView, parent);
            }
            int size = adapter.getCount() + 1;
            if (position < size) {
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
            sectionIndex++;
        }
        // Positions past the last section produce no view.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a section is added.
        return position;
    }
}
