/*
 * Captures logcat output into memory for a bounded time and size, then zips it to local storage.
 * collect() blocks its thread, first adding device info and crash logs, then reading lines from a
 * logcat process. stop() and stopByTimeout() end collection by clearing the collecting flag, which
 * the loop checks after each line. saveToLocal() writes the buffered lines through LogZipper and
 * then posts code 7 to the task's handler.
 */
package com.pelsavio.mobileutilities.common.supporttool.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogTags;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogZipper;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.Logger;
import com.pelsavio.mobileutilities.common.supporttool.task.report.ReportTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Collector_General extends ReportTask {
	private final String tag = LogTags.tagOf(Collector_General.class);
	/**
	 * Header lines from addDeviceInfo and addCrashLog come first; logcat lines follow from
	 * nextIndex on.
	 */
	private ArrayList logLines = new ArrayList();
	private Process process;
	private BufferedReader reader = null;
	private final int bufferSize = 1024;
	private boolean collecting = false;

	
	
	public Collector_General() {
		
	}

	@Override
	public void collect() {
		long startTime = System.currentTimeMillis();
		
		// The option getters are used as they stand: getMaxRetries() is the size limit in
		// characters and getBufferSize() the time limit in seconds. getLogDirectory() is the line
		// filter, isDumpMemory() turns the filter on, and getArchiveName() is the logcat buffer
		// argument.
		int limitSize = getMaxRetries();
		int waitTime = getBufferSize();
		String filterString = getLogDirectory();
		boolean isCheck = isDumpMemory();
		// A limit of zero or less falls back to 180 seconds, which is 180000 ms after the
		// multiply.
		if (waitTime <= 0) {
			waitTime = 3 * 60;
		}
		waitTime = waitTime * 1000;
		
		

		
		String selectedBuffer = getArchiveName();

		if (limitSize > 0) {
			Logger.log(tag, "start collect log......" + "limit size is:"
					+ String.valueOf(limitSize) + ", log filter is " + filterString);
			List<String> logParas = new ArrayList<String>();
			logParas.add("logcat");
			logParas.add("-v");
			logParas.add("time");
			logParas.add(selectedBuffer);
			int nextIndex = 0;
			try {
				addDeviceInfo(logLines, false);
				addCrashLog(logLines);
				if (logLines != null) {
					nextIndex = logLines.size();
					process = Runtime.getRuntime().exec((String[]) logParas.toArray(new String[0]));
					String[] argu = logParas.toArray(new String[] {});
					reader = new BufferedReader(
							new InputStreamReader(process.getInputStream()),
							bufferSize);

					
					for (int i = 0; i < argu.length; i++) {
						Logger.log(tag, argu[i]);
					}
					
					String line = null;
					int colletcedSize = 0;
					collecting = true;
					// The flag is checked only after readLine returns, so a stop takes effect once
					// the next line arrives.
					while ((line = reader.readLine()) != null   ) {
						if ( (collecting == false) ||
								collecting != true	) {	
							break;
						}
						// Every line read counts toward the size, including empty and filtered-out
						// ones.
						colletcedSize += line.length();	
						
						//Check time out
						if ((System.currentTimeMillis() - startTime) > waitTime) {
							Log.d(tag, "timeout, stop by myself");
							this.stopByTimeout();
						}
						
						
						if (line.length() == 0 || (filterString != null && isCheck == true
								&& matches(line, filterString) == false))
							continue;
							
						

						// over the limit the oldest collected line is dropped
						if (colletcedSize > limitSize && logLines.size() > nextIndex) {
							Logger.log(tag, "over size limit");
							logLines.remove(nextIndex);
						}

										
						
						
						line = line + "\r\n";
						logLines.add(line);
						
					}
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// The logcat process is destroyed on every exit path, including exceptions.
				if (process != null) {
					process.destroy();
					process = null;
				}

				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			Logger.log(tag, "Limit Size setting error");
		}
	}
	
	
	
	
	
	/*
	 * Stops collecting once the time limit has passed and saves what was collected
	 */
	public void stopByTimeout() {
		Logger.log(tag, "stopByTimeout");
		this.collecting = false;
		this.saveToLocal();
		
	}
	
	
	@Override
	public void stop() {
		Logger.log(tag, "stop");
			this.collecting = false;
	}
	
	/*
	 * Save log to local and send message to main thread
	 */
	@Override
	public void saveToLocal() {
		Logger.log(tag, "save2Local");
		Message msg = null;
		Context context = this.getContext();
		Handler handler = this.getHandler();
		if (handler != null && context != null) {
			try {
				LogZipper zip = new LogZipper(context);
				// The collector prefix applies only to this save; the file prefix is set back
				// afterwards.
				zip.setFilePrefix(this.getOptions().getCollectorPrefix());
				if (logLines.size() > 0 ) {
					
					if (zip.save(logLines) == true) {
						File fileHandle = zip.getZipFile();
						if (fileHandle != null)
							Logger.log(tag, "zip.getName():" + fileHandle.getName());
					} else {
						Logger.log(tag, "save file failed");
					}
				}
				zip.setFilePrefix(getOptions().getFilePrefix());
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				// Code 7 is posted one second later even when there were no lines or the save
				// failed.
				msg = this.buildMessage(null,
						7);
				handler.sendMessageDelayed(msg, 1000);
			}			
		} else {
			Logger.log(tag, "init handler or context failed");
		}
	}
}
