/*
 * Holds one GetProductInfoList product as public fields with no behaviour of its own.
 */
package com.pelsavio.mobileutilities.optimizer.license;

/**
 * One product of the GetProductInfoList reply.
 */
public class ProductInfo {
	public String productId;
	public String productName;
	public String productDescription;
	public String serviceId;
	public String servicePid;
	public int iapProductType;
	/**
	 * licensePeriod is a long, while periodUnit and periodValue below are strings; both forms sit
	 * side by side.
	 */
	public long licensePeriod;
	public boolean sandbox;
	public String store;
	public String price;
	public String priceDetail;
	public String productType;
	public String currency;
	public String iconUrl;
	public String periodUnit;
	public String periodValue;
	public String trialPeriod;
	public String introductoryPrice;
}
