/*
 * Runs logcat in time format with a filter spec and reads its output on the calling thread. Lines
 * that match a case-insensitive regex are kept in a shared list that is trimmed by a size budget.
 * When the timeout passes, finish() ends the loop, saves the kept lines through a LogZipper and
 * uploads the zipper's files with a task chosen by the request's uploader type. Results reach the
 * handler as what 4 messages that carry text under "RESULT". stop() from another thread ends the
 * loop, and every access to the list locks it.
 */
package com.pelsavio.mobileutilities.common.supporttool.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsavio.mobileutilities.common.supporttool.model.SupportOptions;
import com.pelsavio.mobileutilities.common.supporttool.upload.base.UploadTask;
import com.pelsavio.mobileutilities.common.supporttool.upload.impl.UploadTaskFactory;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogTags;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogZipper;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.RunningStateStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogCollector {
	private Handler handler = null;
	private SupportOptions options;
	private LogZipper zipper;
	private Context context;
	private Process process;
	private boolean enabled = false;
	private boolean collecting = false;
	private BufferedReader reader = null;
	/**
	 * Shared by collect() and saveToLocal(), which both lock on it, so a save holds back new lines
	 * until it returns.
	 */
	private ArrayList logLines = new ArrayList();
	private final String tag = LogTags.tagOf(LogCollector.class);
	private final int bufferSize = 1024;
	private int limitSize;
	private int sleepSeconds;
	private int timeoutSeconds;
	private String filter;
	private String filterSpec;

	public LogCollector(Handler handler, Context context, SupportOptions options) {
		super();
		this.handler = handler;
		this.context = context;
		this.options = options;

		this.zipper = new LogZipper(this.context);

		// The settings come from differently named options: limitSize from getMaxRetries,
		// sleepSeconds from getMaxLogSize, timeoutSeconds from getBufferSize, the regex from
		// getLogDirectory and the logcat filter spec from getArchiveName. With null options they
		// all stay zero, so collect() returns at once.
		if (this.options != null) {

			limitSize = this.options.getMaxRetries();
			sleepSeconds = this.options.getMaxLogSize();
			timeoutSeconds = this.options.getBufferSize();
			filter = this.options.getLogDirectory();
			filterSpec = this.options.getArchiveName();
		} else {
			Log.d(tag, "get mConfigure error");
		}
	}

	/**
	 * The handler tells these apart by what 4 and reads the text under "RESULT".
	 */
	private Message buildMessage(String value) {
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("RESULT", value);
		msg.setData(data);
		msg.what = 4;
		return msg;
	}

	/**
	 * Uses find(), so the regex may match anywhere in the line regardless of case. It is
	 * recompiled on each call, and an invalid regex throws PatternSyntaxException, which collect()
	 * does not catch.
	 */
	private boolean matches(String input, String regex) {
		int flags = Pattern.CASE_INSENSITIVE;
		Pattern pattern = Pattern.compile(regex, flags);
		Matcher matcher = null;
		if (pattern != null)
			matcher = pattern.matcher(input);
		else
			return false;
		boolean ret = matcher.find();
		return ret;
	}

	/**
	 * Compression is turned on, and result messages are posted, only when collect-log is set.
	 * Returns false when there is no zipper or the save fails.
	 */
	private boolean saveLogs(List content) {
		boolean ret = true;
		boolean autoFlag = options.getCollectLog();
		Log.d(tag, "autoFlag = " + autoFlag);
		if (zipper != null) {
			if(autoFlag)
			zipper.setCompress(true);
			LogZipper.setBusy(true);
			boolean done = zipper.save(content);
			if (done) {
				Log.d(tag, "mFUtil.save successful");
				zipper.reset();
				if (autoFlag) {
					Message msg = buildMessage("Result is OK, the report was sent");
					handler.sendMessage(msg);
				}
			} else {
				if (autoFlag) {
					Log.d(tag, "mFUtil.save failed");
					Message msg = buildMessage("Result is fail, please contact support");
					handler.sendMessage(msg);
				}
				ret = false;
			}

		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * The order matters: the list is saved first so that sendReport() uploads the files that this
	 * save produced.
	 */
	private void finish() {
		collecting = false;
		RunningStateStore stateStore = new RunningStateStore(context);
		stateStore.setRunning(false);
		saveToLocal();
		sendReport();
	}

	public void setEnabled(boolean state) {
		this.enabled = state;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void collect() {

		// A zero or negative limit starts no logcat process at all.
		if (limitSize <= 0) {
			Log.d(tag, "Limit Size setting error");
			return;
		} else {
			Log.d(tag, "I'm going collect log......limit size is:" + String.valueOf(limitSize));
		}

		int totalSize = 0;
		long startTime = System.currentTimeMillis();

		List cmds = new ArrayList();
		cmds.add("logcat");
		cmds.add("-v");
		cmds.add("time");
		cmds.add(filterSpec);
		try {
			final String command[] = (String[]) cmds.toArray(new String[0]);
			process = Runtime.getRuntime().exec(command);
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), bufferSize);
			for (int i = 0; i < command.length; i++) {
				Log.d(tag, command[i]);
			}
			collecting = true;
			startTime = System.currentTimeMillis();
			long timeout = timeoutSeconds * 1000;
			String line;
			// readLine() is evaluated before the flag, so after stop() the loop still waits for
			// one more logcat line.
			while (((line = reader.readLine()) != null) && collecting) {
				// totalSize counts every line read, matched or not, and never shrinks, so once it
				// passes limitSize each kept line drops the oldest one. Example: with a limit of
				// 100 and 40-character lines the total goes 40, 80, 120, and the third match
				// removes the first, leaving two.
				totalSize += line.length();
				long tmp = System.currentTimeMillis() - startTime;
				if (tmp > timeout) {
					Log.d(tag, "now is timeout, stop by myself");
					// finish() clears collecting, so the loop exits at its next check; the save
					// and the upload both run on this thread.
					finish();
				}
				if (line.length() != 0) {
					if (matches(line, filter)) {
						Log.d(tag, "match filter");
						synchronized (logLines) {
							if (totalSize > limitSize && !logLines.isEmpty()) {
								Log.d(tag, "over size limit");
								logLines.remove(0);
							}
							logLines.add(line + "\r\n");
						}
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
				process = null;
			}
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException e) {
					Log.e("Collector", "error closing stream", e);
				}
			}

		}
	}

	public void stop() {
		Log.d(tag, "stop");
		collecting = false;
	}

	public void saveToLocal() {
		Log.d(tag, String.valueOf(isEnabled()));
		// When enabled, the list is saved at once; otherwise the thread first sleeps for
		// sleepSeconds and then saves in the same way. An empty list is never saved.
		if (isEnabled()) {
			Log.d(tag, "save2Local");
			synchronized (logLines) {
				int localSize = logLines.size();
				if (localSize > 0) {
					Log.d(tag, "save2Local2");
					saveLogs(logLines);
				}
			}
		} else {
			try {
				Thread.sleep(sleepSeconds * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(tag, "save2Local");
			synchronized (logLines) {
				int localSize = logLines.size();
				if (localSize > 0) {
					Log.d(tag, "save2Local2");
					saveLogs(logLines);
				}
			}

		}
	}

	/**
	 * A null upload task posts nothing. On failure, checkLimit gets the maximum file count before
	 * the failure message is posted. With collect-log set, one finish() can post two what 4
	 * messages.
	 */
	public void sendReport() {
		UploadTask task = UploadTaskFactory.createTask(options.getRequest().getUploaderType());
		if (task != null) {
			task.setContext(context);
			task.setFiles(zipper.getFiles());
			task.setRequest(options.getRequest());
			boolean sent = task.execute();
			boolean isDeleted = false;
			if (sent) {
				Log.d(tag, "send file ok");
				Message msg = buildMessage("Result is OK, the report was sent");
				handler.sendMessage(msg);
			} else {
				Log.d(tag, "send file failure");
				isDeleted = zipper.checkLimit(options.getMaxFileCount());
				Log.d(tag, "do check file limit is" + String.valueOf(isDeleted));
				Message msg = buildMessage("Result is fail, please contact support");
				handler.sendMessage(msg);
			}
		}
	}

}
