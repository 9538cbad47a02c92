/*
 * Adapter observer for a ViewFlow. On a data change it finds where the shown child now sits among
 * the adapter items, then refreshes the flow's views.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.database.DataSetObserver;
import android.view.View;

class FlowDataObserver extends DataSetObserver{
    final ViewFlow flow;
    
    FlowDataObserver(ViewFlow flow) {        
        this.flow = flow;
    }

    @Override
    public void onChanged() {
        // Items are matched by equals. When there is no child or no match, currentAdapterIndex
        // keeps its old value, and the views are refreshed either way.
        View view = flow.getChildAt(flow.currentChildIndex);
        if (view != null) {
            for (int i = 0; i < flow.adapter.getCount(); i++) {
                if (view.equals(flow.adapter.getItem(i))) {
                    flow.currentAdapterIndex = i;
                    break;
                }
            }
        }

        flow.refreshViews();
    }

    /**
     * Invalidation is ignored.
     */
    @Override
    public void onInvalidated() {
    }

}
