/*
 * Converted product list returned by getLicenseList; it starts as an empty list.
 */
package com.pelsavio.mobileutilities.optimizer.license;

import java.util.ArrayList;

public class LicenseListHolder {
	public ArrayList<ProductInfo2> items;

	public LicenseListHolder() {
		this.items = new ArrayList<ProductInfo2>();
	}
}
