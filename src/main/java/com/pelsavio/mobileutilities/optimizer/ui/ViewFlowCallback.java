/*
 * Item-click callback that can also be given the flow's bounds and its ViewFlow.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

public interface ViewFlowCallback extends ItemClickCallback {
	
	void setFlowBounds(int count, int width, int height, int scalePercent);
	void setViewFlow(ViewFlow viewFlow);
}
