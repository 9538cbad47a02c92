/*
 * Performs one CTIS upload as three SOAP calls around a file transfer. GetSupportTokenWithoutGuid
 * supplies the SFTP credentials, and ProductLogToStartWithoutGuid returns an index for the upload.
 * The file then goes out through an UploadTask chosen by protocol type, and
 * ProductLogToCompleteWithoutGuid confirms it. setContext and setUploadInfo must be called before
 * uploadLog, and each step catches its own exceptions instead of throwing.
 */
package com.pelsavio.mobileutilities.common.supporttool.task;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.supporttool.model.AccountInfo;
import com.pelsavio.mobileutilities.common.supporttool.model.SupportInfo;
import com.pelsavio.mobileutilities.common.supporttool.model.UploadRequest;
import com.pelsavio.mobileutilities.common.supporttool.upload.base.UploadTask;
import com.pelsavio.mobileutilities.common.supporttool.upload.impl.UploadTaskFactory;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogTags;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.Logger;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.SoapClient;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CtisUploader {
	private UploadRequest uploadInfo;

	/**
	 * An instance SimpleDateFormat, so one uploader should not format from several threads at
	 * once.
	 */
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	private Context context;
	private final String tag =LogTags.tagOf(CtisUploader.class);

	private String currentTimestamp() {
		return dateFormat.format(new Date());
	}

	/**
	 * Returns null when no credentials are obtained. When the start call, the task lookup or the
	 * transfer fails, the credentials come back with no reply set in the email field, which
	 * CtisUploadRunnable treats as a failure.
	 */
	public AccountInfo uploadLog(SupportInfo info) {
		AccountInfo at = null;
		try {

			info.setTimestamp(currentTimestamp());

			at = getSupportToken(info.getDeviceModel(), info.getOsVersion(),
					info.getAppVersion());

			if (at != null) {

				// Arguments map by position: manufacturer and locale become the log file name and
				// length, and the log and dump paths become sP_OSName and sP_OSVersion. The OS and
				// app versions become the product name and version, and the report id becomes the
				// additional info.
				String completeIndex = productLogToStart(info.getDeviceModel(),
						info.getManufacturer(), info.getLocale(),
						info.getTimestamp(), info.getLogPath(),
						info.getDumpPath(), info.getOsVersion(),
						info.getAppVersion(), info.getReportId());
				if (StringUtils.isEmpty(completeIndex) == false) {
					// The upload task is chosen from the request protocol type; when no task is
					// returned, no upload happens.
					UploadTask task = UploadTaskFactory.createTask(uploadInfo
							.getProtocolType());
					if (task != null) {
						String pass = at.getPassword();
						// The password from the token call is set on the SFTP target right before
						// the transfer, so each uploadLog uses freshly fetched credentials.
						uploadInfo.getSftpTarget().setPassword(pass);
						task.setRequest(uploadInfo);
						// At last upload the file.
						boolean result = task.execute();

						if (result) {
							Log.d(tag, "upload successsul");
							// The comment field carries the completion time sent to
							// ProductLogToComplete.
							info.setComment(currentTimestamp());

							String uploadResult = productLogToComplete(
									info.getDeviceModel(), completeIndex,
									info.getComment(), info.getOsVersion(),
									info.getAppVersion());
							at.setEmail(uploadResult);

						} else
							Log.d(tag, "upload failed");

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return at;

	}

	public AccountInfo getSupportToken(String sP_EntpointIdentification,
			String sP_OSVersion, String sP_ProductVersion) {
		Logger.log(tag, "CTIS_GetSupportTokenWithoutGuid...");
		AccountInfo accountInfo = null;
		try {

			String soapActionMethod = "GetSupportTokenWithoutGuid";
			Map<String, String> params = new HashMap<String, String>();
			params.put("sP_EntpointIdentification", sP_EntpointIdentification);
			params.put("sP_ProductName", sP_OSVersion);
			params.put("sP_ProductVersion", sP_ProductVersion);

			SoapClient client = new SoapClient(context);
			String result = client.invokeService(soapActionMethod, params);
			// the result carries the upload credentials, so only its presence is logged
			Logger.log(tag, "result: " + (StringUtils.isEmpty(result) ? "empty" : "received"));


			String[] tokens;
			String userName = "";
			String password = "";
			if (StringUtils.isEmpty(result) == false) {
				// The reply is split on commas into user name and password: "u1,p1" gives user u1
				// and password p1, and further fields are ignored. A reply with no comma throws
				// inside the try, so the method returns null.
				tokens = result.split(",");

				if (tokens != null && tokens.length > 0) {
					userName = tokens[0];
					password = tokens[1];
				}

				// Both parts must be non-empty; otherwise null is returned.
				if ((StringUtils.isEmpty(userName) == false)
						&& (StringUtils.isEmpty(password) == false)) {
					accountInfo = new AccountInfo();
					accountInfo.setPassword(password);
					accountInfo.setUserName(userName);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return accountInfo;
	}

	public String productLogToComplete(String sP_EntpointIdentification,
			String pRO_CompleteIndex, String upload_Datetime_Completed,
			String sP_ProductName, String sP_ProductVersion) {
		Logger.log(tag, "ProductLogToCompleteWithoutGuid...");
		String result = "";
		try {

			String soapActionMethod = "ProductLogToCompleteWithoutGuid";
			Map<String, String> params = new HashMap<String, String>();
			params.put("sP_EntpointIdentification", sP_EntpointIdentification);
			params.put("P_CompleteIndex", pRO_CompleteIndex);
			params.put("Upload_Datetime_Completed", upload_Datetime_Completed);
			params.put("sP_ProductName", sP_ProductName);
			params.put("sP_ProductVersion", sP_ProductVersion);

			SoapClient client = new SoapClient(context);
			result = client.invokeService(soapActionMethod, params);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public String productLogToStart(String sP_EntpointIdentification,
			String logFileName, String logFileLength,
			String upload_Datetime_start, String sP_OSName,
			String sP_OSVersion, String sP_ProductName,
			String sP_ProductVersion, String sp_AddtinalInfo) {
		Logger.log(tag, "CTIS_ProductLogToStartWithoutGuid...");
		String result = "";
		try {
			String soapActionMethod = "ProductLogToStartWithoutGuid";
			// A LinkedHashMap keeps these nine parameters in insertion order, unlike the HashMap
			// used by the other two calls.
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("sP_EntpointIdentification", sP_EntpointIdentification);
			params.put("P_LogFileName", logFileName);
			params.put("P_LogFileLength", logFileLength);
			params.put("Upload_Datetime_start", upload_Datetime_start);
			params.put("sP_OSName", sP_OSName);
			params.put("sP_OSVersion", sP_OSVersion);
			params.put("sP_ProductName", sP_ProductName);
			params.put("sP_ProductVersion", sP_ProductVersion);
			params.put("sP_AddtinalInfo", sp_AddtinalInfo);

			SoapClient client = new SoapClient(context);
			result = client.invokeService(soapActionMethod, params);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setUploadInfo(UploadRequest uploadInfo) {
		this.uploadInfo = uploadInfo;
	}



}
