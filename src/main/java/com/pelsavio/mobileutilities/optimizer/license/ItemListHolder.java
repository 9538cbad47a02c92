/*
 * Raw product list returned by the catalogue request; it starts empty.
 */
package com.pelsavio.mobileutilities.optimizer.license;

import java.util.ArrayList;

public class ItemListHolder {
	public ArrayList<ProductInfo> items;

	public ItemListHolder() {
		this.items = new ArrayList<ProductInfo>();
	}
}
