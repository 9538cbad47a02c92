/*
 * Runs one upload round on its own thread. It starts the engine with a work directory and feeds
 * each temp file to it block by block. It then waits for send-finish signals until the work
 * directory is empty, a timeout ends the round or the thread is interrupted. Signals reach
 * signalSend through WorkFinishCallback, and a lock, a condition and a flag pass them to the
 * waiting thread. The round ends with stopEngine and a report to the WorkCallback; setTmpDir must
 * be called before run.
 */
package com.pelsavio.masia.feedback;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.pelsavio.masia.prefs.LogTags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class FeedbackWorker implements Runnable {

	private static final String LOG_TAG = LogTags.forClass(FeedbackWorker.class);
	private Context context;
	private WorkCallback callback;
	private File workDir;
	private File tmpDir;
	private boolean debug;
	private Lock lock = new ReentrantLock();
	private Condition condition = lock.newCondition();
	/**
	 * Set by signalSend and consumed by awaitSignal, so a signal sent before the wait starts is
	 * not lost.
	 */
	private boolean signalled = false;
	private ConnectivityManager connectivityManager;

	private FeedbackConfig config = new FeedbackConfig();
	private boolean engineStarted = false;

	FeedbackWorker(Context context, boolean debug, WorkCallback callback) {
		this.context = context;
		this.debug = debug;
		this.callback = callback;
		this.connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Returns true if a signal arrived before or during the wait, and clears the flag either way.
	 * It waits at most the given seconds, and an interrupt throws out of the wait.
	 */
	private boolean awaitSignal(int seconds) throws InterruptedException {
		boolean result = false;
		try {
			lock.lock();
			if (!signalled) {
				condition.await(seconds, TimeUnit.SECONDS);
			}
			result = signalled;
			signalled = false;
		} finally {
			lock.unlock();
		}
		return result;
	}

	private boolean startEngine(File cacheDir, int count,
			boolean hasTempdata) {
		String uid = FeedbackEngine.genGUID();
		// Clears any signal from an earlier round before the new callback is registered, so the
		// first wait counts only signals from this engine run.
		lock.lock();
		signalled = false;
		lock.unlock();
		FeedbackEngine.setSendFinishCallback(new WorkFinishCallback(this));
		boolean result = false;
		if (initEngine(cacheDir, count, hasTempdata, uid)) {
			result = FeedbackEngine.startEng();
			if (debug) {
				Log.d(LOG_TAG, "Start Feedback Engine. ");
			}
		}
		// hasNoData reads this flag to allow one entry in the work directory while the engine
		// runs.
		engineStarted = result;
		return result;
	}

	private boolean initEngine(File cacheDir, int count,
			boolean hasTempdata, String uid) {
		boolean result = false;
		if (FeedbackEngine.init()) {
			String hostname = config.getServerHost();
			if(debug){
				Log.d(LOG_TAG, "server host:"+hostname);
			}
			// The timeout argument is 7200 seconds with temp data and 30 without.
			result = FeedbackEngine.initCtx(cacheDir.getPath(),
					getConfigPath(), uid, hostname,
					config.getServerPort(), count, hasTempdata ? config
							.getAlarmInterval() : config.getSignalTimeout(), debug);
		}
		return result;
	}

	private void sendTempFiles() {
		final int bufferCount = 2;
		final int blockSize = 2048;
		// Both buffers are reused for every file in the loop.
		byte[][] buffer = new byte[bufferCount][blockSize];

		File[] files = tmpDir.listFiles();
		if (files == null) {
			if (debug) {
				Log.d(LOG_TAG, "list tmp files in null, cancel");
			}
			return;
		}
		boolean result = false;
		int count = 0;
		for (File file : files) {
			if(debug){
				Log.d(LOG_TAG, "read temp file:"+file.getName());
			}
			result = false;
			InputStream input = null;
			try {
				input = new FileInputStream(file);
				int[] lens = new int[] { 0, 0 };
				int i = 0;
				int j = 1;
				// read the raw data of the file block by block, alternating
				// between two buffers so the last block can be marked.
				if ((lens[i] = input.read(buffer[i])) != -1) {
					// Example with a 5000-byte file: 2048 bytes go into buffer 0, then 2048 into
					// buffer 1, so buffer 0 is sent. Next, 904 bytes go into buffer 0, so buffer 1
					// is sent. A read of -1 ends the loop, and the 904 bytes in buffer 0 go as the
					// last block. An empty file sends nothing and is kept.
					while ((lens[j] = input.read(buffer[j])) != -1) {
						FeedbackEngine.addDataBlob(buffer[i], lens[i], false);
						i = (i + 1) % 2;
						j = (j + 1) % 2;
					}
					// the last data
					FeedbackEngine.addDataBlob(buffer[i], lens[i], true);
					// A file is deleted only after sendData succeeds and otherwise stays for a
					// later round. The stream is closed here, and the finally block closes it only
					// when result is false.
					if (FeedbackEngine.sendData()) {
						result = true;
						if (debug) {
							Log.d(LOG_TAG, "delete temp file:" + file.getName());
						}
						input.close();
						file.delete();
						count++;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (!result && input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if(debug){
			Log.d(LOG_TAG, "sent files num:"+count);
		}

	}

	private void stopEngine() {
		if (debug) {
			Log.d(LOG_TAG, "Stop Feedback Engine. ");
		}
		FeedbackEngine.stopEng();
		FeedbackEngine.deinit();

		engineStarted = false;
	}

	/**
	 * Uses the internal cache subdirectory unless it is missing or empty and external storage is
	 * mounted, in which case it uses the same subdirectory under the external files directory. The
	 * chosen directory is created if absent.
	 */
	private File prepareWorkDir() {
		File dir = new File(context.getCacheDir(), config.getCacheDirName());
		String[] files = dir.list();
		if ((!dir.exists() || files == null || files.length == 0)
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			dir = new File(context.getExternalFilesDir(null),
					config.getCacheDirName());
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Copies the certificate from assets into private files the first time, and returns the path
	 * whatever the copy's outcome.
	 */
	private String getConfigPath(){
		File file = new File(context.getFilesDir(), config.getCertName());
		if (!file.exists()) {
			copyCertFromAssets();
		}
		return file.getPath();
	}
	
	private void copyCertFromAssets(){
		AssetManager manager = context.getAssets();
		InputStream input = null;
		FileOutputStream output = null;
		try{
			input = manager.open(config.getCertName());
			output = context.openFileOutput(config.getCertName(),
					Context.MODE_PRIVATE);
			// Copies in chunks until end of stream; IO errors are logged, and both streams are
			// closed in the finally block.
			byte[] buffer = new byte[2524];
			int len = 0;
			while ((len = input.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, len);
			}
		}catch(IOException io){
			Log.e(LOG_TAG, io.getMessage());
		}finally{
			if(input != null){
				try {
					input.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getMessage());
				}
			}
			if(output != null){
				try {
					output.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getMessage());
				}
			}
		}
	}

	private boolean isNetworkConnected() {
		boolean result = false;
		NetworkInfo network = this.connectivityManager.getActiveNetworkInfo();
		if (network != null) {
			if (debug) {
				Log.d(LOG_TAG, "Current data connection info:"
						+ network.getState());
			}
			result = network.isConnected();
		}
		return result;
	}

	public void setTmpDir(File tmpDir) {
		this.tmpDir = tmpDir;
	}

	public void setLanguage(String language) {
		config.setLanguage(language);
	}
	
	public void setDebug(boolean enable){
		debug = enable;
		FeedbackEngine.enableLog(debug);
	}

	/**
	 * Example: with the engine started, one entry gives true and two entries give false. With the
	 * engine stopped, any entry counts as data.
	 */
	boolean hasNoData() {
		boolean result = true;

		String[] datas = workDir.list();
		if (datas != null && datas.length > (engineStarted ? 1 : 0)) {
			// if has data.
			result = false;
		}
		if (debug) {
			Log.d(LOG_TAG, "has no data: " + result);
		}
		return result;
	}

	/**
	 * Called through WorkFinishCallback. The flag is set under the lock before signalling, so
	 * awaitSignal sees it even if the worker is not yet waiting.
	 */
	void signalSend() {
		lock.lock();
		signalled = true;
		condition.signal();
		lock.unlock();
		if (debug) {
			Log.d(LOG_TAG, "send condition signal.");
		}
	}

	public void setTestMode(boolean enable) {
		config.setTestMode(enable);
	}

	@Override
	public void run() {
		// Both early returns happen before onPreAction, so the callback gets neither the pre
		// action nor the post action.
		if (tmpDir == null) {
			if (debug) {
				Log.d(LOG_TAG, "no tmp dir, do nothing");
			}
			return;
		}
		String[] tmpDatas = tmpDir.list();
		if (tmpDatas == null) {
			if (debug) {
				Log.d(LOG_TAG, "temp dir list is null, do nothing.");
			}
			return;
		}
		boolean hasTmpData = (tmpDatas.length > 0);
		if (callback != null) {
			if (debug) {
				Log.d(LOG_TAG, "doPreAction is called.");
			}
			callback.onPreAction();
		}
		workDir = prepareWorkDir();
		if (debug) {
			Log.d(LOG_TAG, "work dir: " + workDir.getPath() + ", tmp data num: "
					+ tmpDatas.length);
		}
		// count is the number of temp files, or 1 when there are none, and goes to the engine as
		// its blob count.
		int count = (hasTmpData) ? tmpDatas.length : 1;
		if (startEngine(workDir, count, hasTmpData)) {

			sendTempFiles();

			int wait_count = 0;
			boolean sendResult = true;
			while (true) {
				try {
					wait_count++;
					if (debug) {
						Log.d(LOG_TAG, "wait for " + wait_count + " times.");
					}

					// Waits up to 7320 seconds with temp data and 40 seconds without.
					if (awaitSignal(hasTmpData ? config.getEngineTimeout() : config.getRetryInterval())) {
						// wait for a time to check data
						if (debug) {
							Log.d(LOG_TAG,
									"delay a time to check whether finish sent.");
						}
						// Keeps draining signals that arrive within 8 seconds of each other, so
						// the data check runs only after the signals stop.
						while (awaitSignal(config.getCheckCount())) {
						}
						// check whether have data exist
						if (hasNoData()) {
							sendResult = true;
							if (debug) {
								Log.d(LOG_TAG, "Success to send data!");
							}
							break;
						}
					} else {
						// on timeout:
						// 1. without a data connection, give up.
						if (!isNetworkConnected()) {
							if (debug) {
								Log.d(LOG_TAG, "Timeout, no data connection!");
							}
							sendResult = false;
							break;
						}
						// 2. after 3 tries, give up; otherwise wait again.
						if (wait_count >= 3) {
							if (debug) {
								Log.d(LOG_TAG,
										"Timeout, has retried 3 times, failed to send data");
							}
							break;
						}
					}
				} catch (InterruptedException e) {
					if (debug) {
						Log.d(LOG_TAG, "interrupt this thread.");
					}
					break;
				}
			}
			// stop the engine whether or not the wait was interrupted.
			stopEngine();
			// no matter whether finish all data sending or not, callback
			if (callback != null) {
				if (debug) {
					Log.d(LOG_TAG, "doPostAction is called.");
				}
				// false makes ManagerWorkCallback wait for a connection and true schedules the
				// next alarm, both only while the manager is started.
				callback.onPostAction(sendResult);
			}

		}else{
			Log.e(LOG_TAG, "Failed to start Feedback Engine");
		}

	}
}
