/*
 * Runs the client side of licensing: one shared instance builds request objects from device and
 * app values, sends them through request tasks, and mirrors the server's answers into a
 * WsePreferences store. Before a network call, most methods need an auth key and account ID in the
 * store and fetch them through fetchAuthKey when they are empty; setLicense refuses instead. Task
 * failures pass through toLicenseException, which also records certain server return codes as
 * flags in the store. clearErrorFlags resets those flags after a successful activate or
 * setLicense, and getCachedLicense reads the stored state back without any network call.
 */
package com.pelsavio.mobileutilities.optimizer.license;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.exception.IoException;
import com.pelsavio.mobileutilities.common.http.exception.ServerException;
import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.optimizer.mode.CryptoUtil;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LocaleMap;
import com.pelsavio.mobileutilities.common.util.NetworkUtil;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.payment.WsePreferences;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseManager2 {
	private static LicenseManager2 instance;

	private Context context;
	/**
	 * Persistent state for every method: request methods read credentials from it and write
	 * license fields back, and getCachedLicense reads only from it.
	 */
	private WsePreferences store;

	private LicenseManager2(Context context) {
		this.context = context;
		this.store = new WsePreferences(context);
	}

	/**
	 * Created on the first call and then reused, so a context passed to later calls is ignored.
	 */
	public static LicenseManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new LicenseManager2(context);
		}
		return instance;
	}

	// wraps the error and records end-of-service states reported by the server
	private LicenseException toLicenseException(Exception e) {
		LicenseException le;
		if (e instanceof ServerException) {
			// The server's return code string becomes the error code, and a non-numeric code makes
			// Integer.valueOf throw NumberFormatException. For example, "95000606" yields
			// errorCode 95000606 and calls setServerEol(true).
			int returnCode = Integer.valueOf(((ServerException) e).getReturnCode());
			le = new LicenseException(returnCode, e);
			if (returnCode == 95000519) {
				store.setServerEos(true);
			} else if (returnCode == 95000606) {
				store.setServerEol(true);
			} else if (returnCode == 95000518) {
				store.setClientEos(true);
			}
		} else if (e instanceof IoException) {
			// IO failures map to 1001, the same code the public methods throw when no network is
			// available.
			le = new LicenseException(1001, e);
		} else {
			// Any other exception keeps LicenseException's default error code of 1000.
			le = new LicenseException(e);
		}
		return le;
	}
	
	/**
	 * Obtains an auth key and account ID for this device and stores them; callers then re-read
	 * them from the store. It throws code 1000 when hashing fails or when the task returns null.
	 */
	private void fetchAuthKey() throws LicenseException {
		AuthKeyRequestContent requestContent = new AuthKeyRequestContent();

		String uniqueId = getUniqueId();
		// The account name joins the unique device ID and the product ID with '|' and adds a fixed
		// domain suffix.
		requestContent.account = uniqueId + "|" + getProductId() + "@accounts.example";
		try {
			// The password is derived from the unique ID alone, the same value used in the account
			// name.
			requestContent.password = CryptoUtil.digest(uniqueId);
		} catch (OutOfMemoryError oe) {
			throw new LicenseException(1000, oe);
		} catch (NoSuchAlgorithmException ne) {
			throw new LicenseException(1000, ne);
		}

		GetAuthKeyRequest task = new GetAuthKeyRequest(requestContent);

		AuthKeyResult authKeyResult;
		try {
			authKeyResult = (AuthKeyResult) task.execute();
		} catch (BaseException be) {
			throw toLicenseException(be);
		}
		if (authKeyResult == null) {
			throw new LicenseException(1000, "Get authKey Return Null");
		}
		
		store.setAuthKey(authKeyResult.authKey);
		store.setAccountId(authKeyResult.accountId);
	}
	
	/**
	 * Reached from activate when the server reports status 95000515; it registers this device
	 * against the stored account and caches the answer.
	 */
	private LicenseInfo registerWithExistAccount() throws LicenseException {
		String authKey = store.getAuthKey();
		String accountId = store.getAccountId();
		if (TextUtils.isEmpty(authKey) || TextUtils.isEmpty(accountId)) {
			fetchAuthKey();
			authKey = store.getAuthKey();
			accountId = store.getAccountId();
		}

		RegisterRequestContent request = new RegisterRequestContent();
		request.accountId = accountId;
		request.authKey = authKey;
		request.appVersion = getAppVersion();
		request.locale = getLocale();
		request.model = getModel();
		request.pid = getProductId();
		request.uniqueId = getUniqueId();
		request.vid = getDeviceId();
		
		RegisterExistAccountTask task = new RegisterExistAccountTask(request);
		
		RegisterResult response;
		try {
			response = (RegisterResult) task.execute();
		} catch (BaseException be) {
			throw toLicenseException(be);
		}
		if (response == null) {
			throw new LicenseException(1000, "RegisterWithExistAccount return Null");
		}
		// LicenseStatus arrives as text and is parsed here, so a non-numeric value throws
		// NumberFormatException.
		store.setLicenseStatus(Integer.valueOf(response.licenseStatus));
		store.setBizType(response.bizType);
		// Only the exact text "Y" counts as auto-renew.
		store.setAutoRenew(response.autoRenew.equals("Y"));
		// Clearing the latest key means the returned LicenseInfo has a null licenseKey.
		store.setLatestAuthKey(null);
		// ExpireDate is text scaled by 1000, so "1500" is stored as 1500000.
		store.setExpireDate(Long.valueOf(response.expireDate) * 1000);
		store.setTransferable(response.transferable);
		
		// The result is read back from the store, not taken from the raw response.
		return getCachedLicense();
	}
	
	/**
	 * Resets the three flags that toLicenseException can set.
	 */
	private void clearErrorFlags() {
		store.setClientEos(false);
		store.setServerEos(false);
		store.setServerEol(false);
	}
	
	private String getDeviceId() {
		return DeviceIdUtil.getReferralCampaign(context);
	}

	private String getProductId() {
		return AppConfig.pidValue;
	}

	private String getUniqueId() {
		return DeviceIdUtil.getDeviceId3(context);
	}

	private String getAppVersion() {
		return AppVersion.getShortVersionName(context);
	}

	private String getModel() {
		return Build.MODEL;
	}

	private String getLocale() {
		return LocaleMap.normalizeLocale(context.getResources().getConfiguration().locale.toString(),
				ModeChecker.isMasiaMode(context));
	}

	private String getVid() {
		return AppConfig.cidValue;
	}

	private String getEmptyValue() {
		return "";
	}

	private String getStoreName() {
		return "Google";
	}

	private String getLicenseServer() {
		return AppConfig.merchantValue;
	}

	private String getSubscriberId() {
		return DeviceIdUtil.getSimCountry(context);
	}

	/**
	 * Requests the current license. It first fetches credentials if they are missing and needs
	 * network access. On success it clears the error flags and then either registers (status
	 * 95000515) or caches the response fields.
	 */
	public LicenseInfo activate() throws LicenseException {
		LicenseRequestContent request = null;
		String authKey = store.getAuthKey();
		String accountId = store.getAccountId();
		
		if (TextUtils.isEmpty(authKey) || TextUtils.isEmpty(accountId)) {
			fetchAuthKey();
			authKey = store.getAuthKey();
			accountId = store.getAccountId();
		}

		request = new LicenseRequestContent();
		request.authKey = authKey;
		request.accountId = accountId;
		request.uniqueId = getUniqueId();
		request.locale = getLocale();
		request.appVersion = getAppVersion();
		request.pid = getProductId();
		request.vid = getDeviceId();
		request.model = getModel();
		request.cid = getVid();
		request.emptyValue = getEmptyValue();

		LicenseResult response;

		// Without a network the method throws 1001 before creating the task.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			throw new LicenseException(1001);
		}
		GetLicenseRequest task = new GetLicenseRequest(request);
		task.setMaxRetryPeriod(10L);
		try {
			response = (LicenseResult) task.execute();
		} catch (Exception e) {
			throw toLicenseException(e);
		}

		// Flags are cleared only after a successful request, so a failure leaves in place any flag
		// that toLicenseException just set.
		clearErrorFlags();
		LicenseInfo ret = null;
		// status 95000515 leads to registering with the existing account
		if (response.licenseStatus == 95000515) {
			ret = registerWithExistAccount();
		} else {
			// Fields are stored as the response carries them, then read back through
			// getCachedLicense.
			store.setLicenseStatus(response.licenseStatus);
			store.setBizType(response.bizType);
			store.setAutoRenew(response.autoRenew);
			store.setInAppPurchase(response.inAppPurchase);
			store.setExpireDate(response.expireDate);
			store.setTransferable(response.transferable);
			ret = getCachedLicense();
		}
		return ret;
	}

	/**
	 * Extends the license with a caller-supplied key sent as inputAuthKey. Unlike activate, it
	 * writes nothing to the store and leaves the error flags alone. The LicenseInfo comes straight
	 * from the response, with licenseKey null and licenseType 0.
	 */
	public LicenseInfo activateWithTransaction(String transaction) throws LicenseException {	
		
		ExtendLicenseRequestContent request = null;
		String authKey = store.getAuthKey();
		String accountId = store.getAccountId();
		
		if (TextUtils.isEmpty(authKey) || TextUtils.isEmpty(accountId)) {
			fetchAuthKey();
			authKey = store.getAuthKey();
			accountId = store.getAccountId();
		}

		request = new ExtendLicenseRequestContent();
		request.authKey = authKey;
		request.accountId = accountId;
		request.uniqueId = getUniqueId();
		request.locale = getLocale();
		request.appVersion = getAppVersion();
		request.pid = getProductId();
		request.vid = getDeviceId();
		request.model = getModel();
		request.inputAuthKey = transaction;
		request.emptyValue = getEmptyValue();

		ExtendLicenseResult response;

		if (!NetworkUtil.isNetworkAvailable(context)) {
			throw new LicenseException(1001);
		}
		ExtendLicenseByAkRequest task = new ExtendLicenseByAkRequest(request);
		try {
			response = (ExtendLicenseResult) task.execute();
		} catch (Exception e) { 
			throw toLicenseException(e);
		}
		
		LicenseInfo ret = new LicenseInfo();
		ret.status = response.licenseStatus;
		ret.bizType = response.bizType;
		ret.expireTime = response.expireDate;
		return ret;
	}
	
	/**
	 * Reports a purchase (sub, transaction ID, category) to the server. Credentials must already
	 * be stored: if either is missing it throws 1003 rather than fetching them.
	 */
	public LicenseInfo setLicense(String sub, String transaction, int transactionCategory) throws LicenseException {
		String authKey = store.getAuthKey();
		String accountId = store.getAccountId();

		if (TextUtils.isEmpty(authKey) || TextUtils.isEmpty(accountId)) {
			throw new LicenseException(1003);
		}

		SetLicenseRequestContent request = new SetLicenseRequestContent();
		request.authKey = authKey;
		request.accountId = accountId;
		request.uniqueId = getUniqueId();
		request.appVersion = getAppVersion();
		request.pid = getProductId();
		request.vid = getDeviceId();
		request.sub = sub;
		request.transactionId = transaction;
		request.transactionCategory = transactionCategory;

		SetLicenseResult response;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			throw new LicenseException(1001);
		}
		SetLicenseTask task = new SetLicenseTask(request);
		task.setMaxRetries(1);

		try {
			response = (SetLicenseResult)task.execute();
		} catch (Exception e) {
			throw toLicenseException(e);
		}

		clearErrorFlags();
		
		store.setLicenseStatus(response.licenseStatus);
		store.setBizType(response.bizType);
		store.setAutoRenew(response.autoRenew);
		store.setExpireDate(response.expireTime);
		store.setTransferable(response.transferable);
		// After caching the SetLicense answer it runs a full activate, so the caller gets
		// activate's result. Activate may overwrite the fields just stored, and its errors
		// propagate.
		return activate();
	}

	/**
	 * Fetches the product catalogue and converts each entry to ProductInfo2. Only the auth key is
	 * checked before fetching credentials, and accountId is not sent.
	 */
	public LicenseListHolder getLicenseList() throws LicenseException {
		ProductInfoListRequestContent request = null;		
		String authKey = store.getAuthKey();
		
		if (TextUtils.isEmpty(authKey)) {
			fetchAuthKey();
			authKey = store.getAuthKey();
		}

		request = new ProductInfoListRequestContent();
		request.authKey = authKey;
		request.pid = getProductId();
		request.vid= getDeviceId();
		request.locale = getLocale();
		request.uniqueId = getUniqueId();
		request.model = getModel();
		request.appVersion = getAppVersion();
		request.store = getStoreName();
		request.merchant = getLicenseServer();
		request.deviceCountryIso = getSubscriberId();
		request.cid = getVid();
		request.emptyValue = getEmptyValue();

		if (!NetworkUtil.isNetworkAvailable(context)) {
			throw new LicenseException(1001);
		}
		GetProductInfoListRequest task = new GetProductInfoListRequest(request);		
		ItemListHolder response = null;

		try {
			response = (ItemListHolder) task.execute();
		} catch (Exception e) {
			throw toLicenseException(e);
		}
		
		LicenseListHolder ret = new LicenseListHolder();
		// Copies field by field: productName fills both productName and title, productId fills
		// both productId and sku, and productDescription becomes description. An empty list yields
		// an empty holder.
		for (int i = 0 ; i< response.items.size() ; i++) {
			ProductInfo2 item = new ProductInfo2();
			item.productId = response.items.get(i).productId;
			item.productName = response.items.get(i).productName;
			item.productType = response.items.get(i).productType;
			item.price = response.items.get(i).price;
			item.currency = response.items.get(i).currency;
			item.description = response.items.get(i).productDescription;
			item.iconUrl = response.items.get(i).iconUrl;
			item.periodUnit = response.items.get(i).periodUnit;
			item.periodValue = response.items.get(i).periodValue;
			item.trialPeriod = response.items.get(i).trialPeriod;
			item.introductoryPrice = response.items.get(i).introductoryPrice;
			item.title = response.items.get(i).productName;
			item.sku = response.items.get(i).productId;
			item.priceDetail = response.items.get(i).priceDetail;
			ret.items.add(item);
		}

		return ret;
	}

	/**
	 * Reads stored state only, with no network call. licenseType comes from the stored in-app
	 * purchase value, and licenseKey from the latest key, which registration clears to null.
	 */
	public LicenseInfo getCachedLicense() {
		LicenseInfo ret = new LicenseInfo();
		ret.status = store.getLicenseStatus();
		ret.bizType = store.getBizType();
		ret.expireTime = store.getExpireDate();
		ret.licenseKey = store.getLatestAuthKey();
		ret.licenseType = store.getInAppPurchase();
		return ret;
	}
	
	/**
	 * Drops the stored credentials so the next request fetches new ones. It resets the status to
	 * 95000515, the value activate answers by registering. Auto-renew, in-app purchase and the
	 * latest key keep their stored values.
	 */
	public void clearLicense() {
		clearErrorFlags();
		
		store.setAuthKey(null);
		store.setAccount(null);
		store.setAccountId(null);
		store.setLicenseStatus(95000515);
		store.setBizType("");
		store.setExpireDate(0L);
		store.setTransferable(false);
	}
	
	/**
	 * Returns null instead of throwing when the key is absent or can't be read as a string;
	 * RegisterExistAccountTask uses it for the optional SuperKey.
	 */
	public static String optStringValue(JSONObject json, String name) {
		String ret = null;
        try {
        	ret = json.getString(name);
        } catch (JSONException je) { }
        return ret;
	}
}
