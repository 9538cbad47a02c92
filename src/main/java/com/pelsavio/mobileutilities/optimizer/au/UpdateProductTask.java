/*
 * Runs an automatic product update off the main thread and turns its outcome into a notification
 * and a stopped service. doInBackground hands off to runUpdateTask, which shows notification 0 and
 * stores the code from performUpdate in resultCode. onPostExecute then calls handleResult, which
 * reads that field and ignores the Long it is given, which is always null. performUpdate asks the
 * native update library for update info, checks free storage against the reported size, and only
 * then asks the library to download. Native codes are remapped and passed through
 * UpdateProductService.toNotifyType, and every branch of handleResult ends by stopping the owning
 * service.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import java.io.File;

/** The background task for updateProduct server request */
class UpdateProductTask extends AsyncTask<Void, Void, Long> {
  /** Result code for updateProduct */
  private int resultCode = -1;

  /** The reference to invoke service object */
  final UpdateProductService service;

  UpdateProductTask(UpdateProductService aService) {
    service = aService;
  }

  /**
   * Call AU update product JNI method
   *
   * @return result code converted from the JNI return code
   */
  private int performUpdate() {
    // Proxy settings come from the system. With no host set, "NA" is passed to the native calls as
    // the host, and proxyFlg becomes 1 only when a host other than "NA" and a port other than -1
    // are both present.
    int proxyFlg = 0;
    String auProxy = Proxy.getHost(service.getApplicationContext());
    if (auProxy == null) {
      auProxy = "NA";
    }
    int auPort = Proxy.getPort(service.getApplicationContext());
    if (auProxy != null && !auProxy.equalsIgnoreCase("NA") && auPort != -1) {
      proxyFlg = 1;
    }
    String auAddress = AppConfig.auAddress;
    int product_type;
    // A NumberFormatException here returns 7 straight to the caller and skips toNotifyType, unlike
    // the native -4 case below, which is set to 7 and then mapped.
    try {
      product_type = AppConfig.productType;
    } catch (java.lang.NumberFormatException e) {
      Log.e(UpdateProductService.logTag, "the product type format error!");
      e.printStackTrace();
      return 7;
    }
    // Proxy credentials are sent as "NA" in both native calls.
    String proxyuser = "NA";
    String proxypswd = "NA";

    // A URL stored in preferences overrides the configured update address for both native calls.
    if (AppPreferences.getAuUrl() != null) {
      auAddress = AppPreferences.getAuUrl();
      Log.d(UpdateProductService.logTag, "UpdateProductService getFakeAuUrl" + auAddress);
    }

    // Only a return of -1 leads on to the storage check and download; -2 and -3 become 4, -4
    // becomes 7, and any other value reaches toNotifyType unchanged.
    int ret =
        LongevityAuJni.getProductUpdateInfo(
            auProxy,
            auPort,
            proxyuser,
            proxypswd,
            proxyFlg,
            auAddress,
            AppVersion.getVersionName(service.getApplicationContext()),
            UpdateProductService.productDir,
            LongevityAuJni.getAuPath(),
            product_type);
    Log.d(UpdateProductService.logTag, "UpdateProductService getProductUpdateInfo" + ret);
    if (ret == -1) {
      long size = LongevityAuJni.getTotalSize();
      Log.d(UpdateProductService.logTag, "size = " + size);
      boolean isDataLargerThanSdcard = false;
      // Internal storage must hold times x the reported size: 5 when no external storage is
      // mounted, or 4 when it is, and then external storage must also hold 2x. Example: a size of
      // 10 MB with storage mounted needs 40 MB internal and 20 MB external, while unmounted it
      // needs 50 MB internal.
      int times = 5;
      String state = Environment.getExternalStorageState();
      if (state.equals(Environment.MEDIA_MOUNTED)) {
        times = 4;
        File path = Environment.getExternalStorageDirectory();
        StatFs sdcardStat = new StatFs(path.getPath());
        long sdcardBlockSize = sdcardStat.getBlockSize();
        Log.d(UpdateProductService.logTag, "sdcard blockSize = " + sdcardBlockSize);
        
        @SuppressWarnings("deprecation")
        long sdcardAvaileBlocks = sdcardStat.getAvailableBlocks();
        Log.d(UpdateProductService.logTag, "sdcard availableBlocks = " + sdcardAvaileBlocks);
        // Free bytes are available blocks times block size, both held as long.
        long freeSpace = sdcardAvaileBlocks * sdcardBlockSize;
        Log.d(
            UpdateProductService.logTag,
            "sdcard freeStorage = "
                + freeSpace
                + ", should has 2 times of APK size, need size = "
                + size * 2);
        isDataLargerThanSdcard = freeSpace < size * 2;
      }
      File path = Environment.getDataDirectory();
      StatFs internalStat = new StatFs(path.getPath());
      long internalBlockSize = internalStat.getBlockSize();
      Log.d(UpdateProductService.logTag, "internal blockSize = " + internalBlockSize);
      
      @SuppressWarnings("deprecation")
      long availableBlocks = internalStat.getAvailableBlocks();
      Log.d(UpdateProductService.logTag, "internal availableBlocks = " + availableBlocks);
      long freeSpace = availableBlocks * internalBlockSize;
      Log.d(
          UpdateProductService.logTag,
          "internal freeStorage = "
              + freeSpace
              + ", should has + "
              + times
              + " times of APK size, need size = "
              + (times * size));

      // check storage space size
      if (freeSpace < times * size || isDataLargerThanSdcard) {
        Log.w(
            UpdateProductService.logTag, "Not enough storage is available to update pattern.");
        // 16 marks insufficient storage; the download call is skipped and 16 goes on to
        // toNotifyType.
        ret = 16;
      } else {
        Log.d(
            UpdateProductService.logTag,
            "update_product  "
                + String.format(
                    "auProxy:%s, auPort:%d,proxyuser:%s, proxyFlg:%d, auAddress:%s, version_for_au:%s, product_type:%d",
                    auProxy,
                    auPort,
                    proxyuser,
                    proxyFlg,
                    auAddress,
                    service.currentVersion,
                    product_type));
        // The download call sends service.currentVersion, whereas the info query above sent the
        // version name read from the package.
        ret =
            LongevityAuJni.updateProduct(
                auProxy,
                auPort,
                proxyuser,
                proxypswd,
                proxyFlg,
                auAddress,
                service.currentVersion,
                AuLibPrepare.buildUserAgent(),
                UpdateProductService.productDir,
                LongevityAuJni.getAuPath(),
                product_type);
      }
      Log.d(UpdateProductService.logTag, "update_product return = " + ret);
      // The native error message is only logged; ret is mapped the same way whatever it says.
      String auMessage = LongevityAuJni.getErrorMessage();
      Log.d(
          UpdateProductService.logTag, "doInBackground, updateProduct over! ret = " + ret
              + ", auMessage = " + auMessage);
    } else if (ret == -2
        || ret == -3) {
      ret = 4;
    } else if (ret == -4) {
      ret = 7;
    }
    return UpdateProductService.toNotifyType(ret);
  }

  protected Long runUpdateTask(Void... params) {
    UpdateProductService.setNotification(
        service.getApplicationContext(), 0);
    // resultCode is written here on the worker thread and read by handleResult once AsyncTask
    // delivers onPostExecute. If it is never set it stays -1, which handleResult treats as the
    // download-failed case.
    resultCode = performUpdate();
    return null;
  }

  /**
   * Clears notification 0 and the temporary files first, then picks a follow-up notification from
   * resultCode. Code 3 gives 1, 0 gives 2 or 6 depending on whether an APK was downloaded, 1 gives
   * 3, 6 gives 4, 5 gives 5, and anything else gives 6.
   */
  protected void handleResult(Long result) {
    Log.d(UpdateProductService.logTag, "UpdateProductTask onPostExecute");
    UpdateProductService.clearNotification(
        service.getApplicationContext(), 0);
    service.clearTempFiles();
    if (resultCode == 3) {
      Log.d(UpdateProductService.logTag, "User cancelled.");
      UpdateProductService.setNotification(
          service.getApplicationContext(), 1);
      service.stopSelf();
    } else if (resultCode == 0) {
      Log.d(UpdateProductService.logTag, "Lanuch new apk to install");
      // A success code without a downloaded APK falls back to notification 6, the same one the
      // failure branch uses.
      if (service.hasDownloadedApk()) {
        UpdateProductService.setNotification(
            service.getApplicationContext(), 2);
      } else {
        UpdateProductService.setNotification(
            service.getApplicationContext(), 6);
      }
      service.stopSelf();
    } else if (resultCode == 1) {
      UpdateProductService.setNotification(
          service.getApplicationContext(),
          3);
      service.stopSelf();
      Log.d(UpdateProductService.logTag, "No update needed");
    } else if (resultCode == 6) {
      UpdateProductService.setNotification(
          service.getApplicationContext(), 4);
      service.stopSelf();
      Log.d(UpdateProductService.logTag, "File damaged, not lanuch it");
    } else if (resultCode == 5) {
      UpdateProductService.setNotification(
          service.getApplicationContext(), 5);
      service.stopSelf();
      Log.d(UpdateProductService.logTag, "No memory limit, not lanuch it");
    } else {
      UpdateProductService.setNotification(
          service.getApplicationContext(), 6);
      service.stopSelf();
      Log.d(UpdateProductService.logTag, "Download failed, not lanuch it");
    }
  }

	/**
	 * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread after
	 * it returns, the order handleResult relies on to read resultCode.
	 */
	@Override
	protected Long doInBackground(Void... params) {
		return runUpdateTask(params);
	}

	@Override
	protected void onPostExecute(Long result) {
		handleResult(result);
	}
}
