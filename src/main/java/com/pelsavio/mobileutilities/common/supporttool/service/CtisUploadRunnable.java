/*
 * Runs one upload pass on a background thread. It finds the zipped logs left on disk, merges
 * several into one file, and sends each file to CTIS through CtisUploader, retrying up to the
 * configured count. Results go back through service.sendCallback as an error code, an optional
 * user name, a numeric code and an action string. The pass shares BackendService.isStarted with
 * ServiceHandler, which refuses a new upload while that flag is set. Each path ends by posting
 * code 4 to mainHandler so the service resets its tasks and finishes.
 */
package com.pelsavio.mobileutilities.common.supporttool.service;

import android.util.Log;

import com.pelsavio.mobileutilities.common.supporttool.model.AccountInfo;
import com.pelsavio.mobileutilities.common.supporttool.model.SupportInfo;
import com.pelsavio.mobileutilities.common.supporttool.model.UploadRequest;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogCollectorConfig;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogZipper;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.Logger;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.StringUtils;
import com.pelsavio.mobileutilities.common.supporttool.task.CtisUploader;

import java.io.File;

class CtisUploadRunnable implements Runnable {
	final ServiceHandler handler;

	CtisUploadRunnable(ServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		final BackendService service = handler.service;
		String errorCode = "";
		LogZipper zip = new LogZipper(service);
		// The server URL is copied into the config before any upload request is read from it.
		service.config.setServerUrl(LogCollectorConfig.getServerUrl());

		UploadRequest request = null;
		request = service.config.getUploadRequest();
		request.setType("SFTP");

		// Number of extra attempts after a failed first upload; a value below 1 means a single
		// attempt and, on failure, no fail callback at all.
		int maxRetry = service.config.getMaxRetry();

		if (zip.hasTempFiles()) {
			// Set before any upload so that a code 7 arriving meanwhile is turned away by
			// ServiceHandler.
			service.isStarted = true;
			File[] tempZipFiles = zip.getTempFiles();
			if (tempZipFiles != null && tempZipFiles.length > 0) {
				
				
				// Several leftover zips are merged so one upload covers them. Any failure here
				// reports an internal error, posts code 4 itself and returns, which skips the
				// final code 4 below.
				if (tempZipFiles.length >1 ){
					try {
					//combine file
					zip.prepareFiles(zip.getTempFiles());

					File combineFile = zip.combine(tempZipFiles);
					if (combineFile == null)
						throw new Exception("Combined zip file failed");

					tempZipFiles = new File[1];
					tempZipFiles[0] = combineFile;
					}
					catch (Exception ex) {
						ex.printStackTrace();
						// Notice internal error
						errorCode = "-1";
						service.sendCallback(
								errorCode,
								null,
								null,
								36866,
								"com.pelsavio.mobileutilities.common.supporttool.NOTIFY_LOG_COLLECTOR_INTERNAL_ERROR");

						service.mainHandler
								.sendEmptyMessage(4);
						
						service.isStarted = false;
						return;
					}
				}
				SupportInfo reportInfo = service.createReportInfo();
				CtisUploader uploader = new CtisUploader();
				for (int i = 0; i < tempZipFiles.length; i++) {
					request = service.config.getUploadRequest();
					request.getSftpTarget().setLocalFile(tempZipFiles[i]);

					uploader.setUploadInfo(request);
					uploader.setContext(service);
					// The file's size goes into the locale field and its name into the
					// manufacturer field because uploadLog passes those two getters to
					// productLogToStart as the log file name and length. For example, a 2048-byte
					// file sends length "2048".
					reportInfo.setLocale((String.valueOf(tempZipFiles[i]
							.length())));
					reportInfo.setManufacturer(tempZipFiles[i].getName());
					try {
						AccountInfo ctisResult = uploader.uploadLog(reportInfo);

						if (ctisResult == null)
							throw new Exception(
									"Upload to CTIS ctisResult object == null, do retry");

						if (StringUtils.isEmpty(ctisResult.getEmail()))
							throw new Exception(
									"Upload to CTIS getUploadResult == null, do retry");

						// Success is judged from the ProductLogToComplete reply stored in the
						// email field. It must contain "true" or "TRUE", so a reply of "True"
						// counts as a failure and leads to the retries.
						if (ctisResult.getEmail().contains(
								Boolean.toString(true).toLowerCase())
								|| ctisResult
										.getEmail()
										.contains(
												Boolean.toString(true)
														.toUpperCase())) {
							// Upload successful notice
							errorCode = "1";
							service.sendCallback(
									errorCode,
									null,
									ctisResult.getUserName(),
									36865,
									"com.pelsavio.mobileutilities.common.supporttool.NOTIFY_UPLOAD_TO_CTIS_SUCCESSFUL");
							service.deleteFiles(zip.getCombinedFiles());
						} else
							throw new Exception(
									"Upload to CTIS fail, do retry");

					} catch (Exception ex) {
						ex.printStackTrace();
						Logger.log(service.TAG, "retry.. ctis_retry = "
								+ maxRetry);
						// Each retry waits 300 ms and repeats the whole uploadLog exchange; the
						// first success sends the success callback and stops. Only the last
						// attempt reports failure: a reply that is not true, or an exception, uses
						// 36867 with the upload-fail action, while an empty or missing reply uses
						// 36868 with the connect-fail action. With maxRetry 3, attempts j = 0, 1,
						// 2 run and only j == 2 can report.
						if (maxRetry >= 1) {
							for (int j = 0; j < maxRetry; j++) {
								Logger.log(service.TAG, "x:" + j);
								try {
									Thread.sleep(300);
									AccountInfo result1 = uploader.uploadLog(reportInfo);
									if (result1 != null
											&& !StringUtils.isEmpty(result1
													.getEmail())) {
										if (result1.getEmail()
												.contains(
														Boolean.toString(
																true)
																.toLowerCase())
												|| result1
														.getEmail()
														.contains(
																Boolean.toString(
																		true)
																		.toUpperCase())) {
											// Upload successful notice
											errorCode = "1";
											service.sendCallback(
													errorCode,
													null,
													result1.getUserName(),
													36865,
													"com.pelsavio.mobileutilities.common.supporttool.NOTIFY_UPLOAD_TO_CTIS_SUCCESSFUL");
											service.deleteFiles(zip.getCombinedFiles());
											break;
										} else {
											if (j == (maxRetry - 1)) {
												errorCode = "-1";
												service.sendCallback(
														errorCode,
														null,
														null,
														36867,
														"com.pelsavio.mobileutilities.common.supporttool.NOTIFY_UPLOAD_TO_CTIS_FAIL");
												
												// On final failure the current local file is deleted
												// only when the zipper reports combined files.
												if (zip.getCombinedFiles() != null) {
													Log.d(service.TAG, "delete combine file");
													File deleteFile = request.getSftpTarget().getLocalFile();
													if (deleteFile != null) 
														deleteFile.delete();
												}
											}
										}
									} else {
										if (j == (maxRetry - 1)) {
											errorCode = "-1";
											service.sendCallback(
													errorCode,
													null,
													null,
													36868,
													"com.pelsavio.mobileutilities.common.supporttool.NOTIFY_CONNECT_TO_CITS_WS_FAIL");
											if (zip.getCombinedFiles() != null) {
												Log.d(service.TAG, "delete combine file");
												File deleteFile = request.getSftpTarget().getLocalFile();
												if (deleteFile != null) 
													deleteFile.delete();
											}
										}

									}

								} catch (Exception iex) {
									iex.printStackTrace();
									if (j == (maxRetry - 1)) {
										errorCode = "-1";
										service.sendCallback(
												errorCode,
												null,
												null,
												36867,
												"com.pelsavio.mobileutilities.common.supporttool.NOTIFY_UPLOAD_TO_CTIS_FAIL");
										if (zip.getCombinedFiles() != null) {
											Log.d(service.TAG, "delete combine file");
											File deleteFile = request.getSftpTarget().getLocalFile();
											if (deleteFile != null) 
												deleteFile.delete();
										}
									}

								}
							}
						}
					} finally {
						// Runs after each file's upload and retries, whatever their outcome, so a
						// later code 7 is accepted again.
						service.isStarted = false;
					}

				}
			}
		} else {
			errorCode = "-1";
			// No leftover zip means nothing to send; isStarted is left untouched and the code 4
			// below still ends the service.
			service.sendCallback(
					errorCode,
					null,
					null,
					36864,
					"com.pelsavio.mobileutilities.common.supporttool.NOTIFY_NO_TEMP_FILE_NEED_TO_SEND");
		}

		handler.service.mainHandler.sendEmptyMessage(4);
	}
}
