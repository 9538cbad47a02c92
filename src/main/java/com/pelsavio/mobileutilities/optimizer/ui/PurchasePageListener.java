/*
 * Keeps the purchase screen's page indicator and arrows in step with the ViewPager: each newly
 * selected page index goes to highlightIndicator and updateArrowVisibility, and scroll events are
 * ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.support.v4.view.ViewPager;

class PurchasePageListener implements ViewPager.OnPageChangeListener {
	final PurchaseActivity activity;
	
	PurchasePageListener(PurchaseActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageSelected(int position) {
		activity.highlightIndicator(position);
		activity.updateArrowVisibility(position);
	}
		
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
}
