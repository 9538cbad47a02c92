/*
 * One-shot layout hook for a ViewFlow. It unregisters flow.layoutListener and then reselects
 * currentAdapterIndex, so when that field holds this listener, later layout passes leave the
 * selection alone.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.ViewTreeObserver;

class FlowGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{	
    final ViewFlow flow;

    FlowGlobalLayoutListener(ViewFlow flow) {
        this.flow = flow;        
    }
    
	@Override
	public void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.layoutListener);
		flow.setSelection(flow.currentAdapterIndex);
	}
}
