package com.pelsavio.mobileutilities.optimizer.license;

/**
 * Product shown by the purchase screens; sku is the product id, title its name.
 */
public class ProductInfo2 {
	/**
	 * Unlike ProductInfo, this has no service ids, sandbox flag or numeric license period.
	 */
	public String productId;
	public String productName;
	public String productType;
	public String price;
	public String currency;
	public String description;
	public String iconUrl;
	public String periodUnit;
	public String periodValue;
	public String trialPeriod;
	public String introductoryPrice;
	public String title;
	public String priceDetail;
	public String sku;
}
