/*
 * Public fields of a GetProductInfoList request with no behaviour; unlike the license requests it
 * carries store, merchant and deviceCountryIso but no accountId.
 */
package com.pelsavio.mobileutilities.optimizer.license;

/**
 * Fields of a GetProductInfoList request.
 */
public class ProductInfoListRequestContent {
	public String authKey;
	public String pid;
	public String vid;
	public String locale;
	public String uniqueId;
	public String model;
	public String appVersion;
	public String cid;
	public String emptyValue;
	public String store;
	public String merchant;
	public String deviceCountryIso;
	public String googleAccount;
}
