/*
 * Watches the images and videos MediaStore lists under the external DCIM folder and uploads new
 * ones to the account's "Camera Uploads" folder, one file at a time, on a worker thread. start
 * registers two content observers, opens the per-account caches and launches UploadRunnable; the
 * observers call onMediaChanged, which flags the changed media type and wakes a sleeping worker.
 * The worker runs queryCursors and then uploadPending, which walks both cursors newest first and
 * skips files already recorded by uid or MD5. For each remaining file it asks the server about it,
 * queues an upload task on taskQueue and blocks on lock until requestHandler stores the result for
 * handleRetry. Fields such as returnCode, retryCount, stopped and state are shared by the worker,
 * the task callback and the observer threads, and stopUploading ends a run by interrupting the
 * worker and unregistering the observers.
 */
package com.pelsavio.neutron.scheduler;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelsavio.neutron.CloudSession;
import com.pelsavio.neutron.NeutronBinder;
import com.pelsavio.neutron.database.CameraRollCache;
import com.pelsavio.neutron.database.CameraUploadCache;
import com.pelsavio.neutron.database.MediaProviderUtil;
import com.pelsavio.neutron.callback.JsonResultCallback;
import com.pelsavio.neutron.callback.OnErrorListener;
import com.pelsavio.neutron.callback.ProgressListener;
import com.pelsavio.neutron.callback.ResultInfo;
import com.pelsavio.neutron.model.TransferTask;
import com.pelsavio.neutron.model.ValuePair;
import com.pelsavio.neutron.rest.FileInfoRequest;
import com.pelsavio.neutron.util.DigestUtils;
import com.pelsavio.neutron.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class CameraRollUploader {
	final static String TAG = CameraRollUploader.class.getSimpleName();
	/**本地数据存储位置*/
	private String rootFolder;

	/**current number of items found in image media provider*/
	private int imageCount;
	/**current number of items found in video media provider*/
	private int videoCount;

	/**
	 * Open MediaStore cursors over the folder, sorted by modification date descending;
	 * queryCursors replaces them and uploadPending closes and nulls them.
	 */
	private Cursor imageCursor;
	private Cursor videoCursor;

	/**indicate any new additions need to see by cursors*/
	boolean rescanNeeded;
	/**indicate there are new media changes need to read by image cursor*/
	private boolean imagesPending;
	/**indicate there are new media changes need to read by video cursor*/
	private boolean videosPending;
	/**
	 * Set by stopUploading and cleared by start; every worker loop checks it so that it can end
	 * early.
	 */
	boolean stopped;

	private ContentObserver imageObserver;
	private ContentObserver videoObserver;
	CameraRollCache uploadCache;
	CameraUploadCache cameraRollDb;

	/**
	 * Monitor the worker waits on in waitForWork; the task callback and wakeUploader notify it.
	 */
	private Object lock;
	private Thread workerThread;
	/**
	 * Running, Waiting or Sleeping while the worker lives; UploadRunnable sets Stopped on exit,
	 * and start blocks until it sees Stopped.
	 */
	UploadState state;

	private CloudSession session;
	private Context context;
	/**
	 * File currently reported to the listener; cleared to empty after a successful upload.
	 */
	String filePath;
	String fileName;
	private String cloudAccount;
	/**
	 * When true, the next attempt reruns the existing task taskId through runTask; when false,
	 * uploadPending starts a new upload task.
	 */
	private boolean backingOff;
	/**
	 * Id returned by startUpload, used to rerun, pause or cancel that task.
	 */
	private int taskId;
	NeutronBinder taskQueue;

	/**
	 * Failure count shared by uploadFile and handleRetry; it resets to 0 on success, and reaching
	 * 10 stops the uploader.
	 */
	private int retryCount;
	/**true while the current file is not yet confirmed on the server.*/
	boolean uploading;
	private String resultMessage;
	private int returnCode;
	JsonResultCallback requestHandler;
	ProgressListener progressListener;
	OnErrorListener listener;

	public CameraRollUploader(Context context, CloudSession session, NeutronBinder taskQueue) {
		this.context = context;
		this.session = session;
		this.taskQueue = taskQueue;
		this.lock = new Object();
		// Starting as Stopped lets the first start call skip its wait loop.
		this.state = UploadState.Stopped;
		// Each finished upload task hands its result to the worker and wakes it.
		this.requestHandler = new JsonResultCallback() {
			@Override
			public void onResult(ResultInfo result) {
				returnCode = result.returnCode;
				resultMessage = result.resultText;
				synchronized (lock) {
					lock.notify();
				}
			}
		};
	}

	private ContentObserver createObserver(boolean isImage) {
		return new MediaChangeObserver(this, null, isImage);
	}

	/**
	 * Uploaded names are the file's last-modified time in GMT, as year-month-day
	 * hour.minute.second, plus the path's text from the last dot, such as .jpg; a path with no dot
	 * makes substring(-1) throw StringIndexOutOfBoundsException.
	 */
	private String formatFileName(String filePath) {
		File file = new File(filePath);
		Date modifyDate = new Date(file.lastModified());

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		return dateFormat.format(modifyDate)
				+ filePath.substring(filePath.lastIndexOf("."));
	}

    /**
     * Evaluates the return code of the last upload task.
     *
     * @return true when no further retry is needed
     */
    boolean handleRetry(String md5ByFile, String cameraUploadName, String uid) {
        // 0 and 17 count as success: the hash and uid are recorded and the retry state is reset.
        // Recording is skipped when md5ByFile is null, as when a leftover task is resumed.
        if (returnCode == 0 || returnCode == 17) {
//			use cameraRollDb and cachedb to save uploaded file.
            if (md5ByFile != null) {
                cameraRollDb.add(md5ByFile, cameraUploadName);
                uploadCache.addUid(uid);
            }

            retryCount = 0;
            backingOff = false;
            filePath = "";
            fileName = "";
            return true;
        }
        // 10 ends this file without recording it, so a later scan considers it again.
        if (returnCode == 10) {
            return true;
        }

        // Any other code counts as a failure; the tenth failure or one of the listed codes stops
        // uploading with an error.
        retryCount++;
		if (retryCount == 10 || returnCode == 20023
				|| returnCode == 20044 || returnCode == 20048) {
			stopUploading(true);
			Logger.error(TAG, "camera roll stop self");
			return true;
		}

		// These codes retry at once with backingOff false, so uploadPending starts a fresh upload
		// task instead of rerunning the old one.
		if (returnCode == 18 || returnCode == 19 || returnCode == 20020) {
            backingOff = false;
            return false;
        } else {
            backingOff = true;
        }

        // Worked example: retryCount 1 gives (2 << 1) * 5000 = 20000 ms and retryCount 3 gives
        // 80000 ms; an interrupt from stopUploading cuts the sleep short.
        try {
            // back off exponentially before the next retry
            Thread.sleep((2 << retryCount) * 5000);
        } catch (InterruptedException e) {
            // do nothing
        }
		return false;
	}

	/**
	 * Checks the file on the server.
	 *
	 * @param fileCursor 文件的Meta信息
	 * @return true when no further check is needed
	 */
	private boolean uploadFile(String md5ByFile, String cameraUploadName, String uid, Cursor fileCursor) {
		// uploading stays true unless the server already holds a matching copy, which tells
		// uploadPending to go on and upload.
		uploading = true;
		ValuePair pair = new ValuePair(session.rootPath + "Camera Uploads/" + cameraUploadName, cloudAccount);
		FileInfoRequest request = new FileInfoRequest(session.getConfig(), 0, pair);
		request.execute();

		JSONObject jsonObject = request.getResult();
		// A missing ReturnCode reads as -1 and falls through to the retry path.
		returnCode = jsonObject.optInt("ReturnCode", -1);
		if (returnCode == 0) {
			// An isPartial field, or a size that differs from the local MediaStore size, leaves
			// uploading true so the file is sent again.
			if (jsonObject.optString("isPartial", null) != null
					|| MediaProviderUtil.getSize(fileCursor) != jsonObject.optLong("size")) {
				return true;
			} else {
				// Same size and not partial: the file is recorded as done and uploading is
				// cleared, so the upload step is skipped.
				cameraRollDb.add(md5ByFile, cameraUploadName);
				uploadCache.addUid(uid);
				retryCount = 0;
				uploading = false;
				return true;
			}
		} else if (returnCode == 20020) {
			// 20020 returns with uploading still true, so the upload step runs.
			return true;
		}
		// Other codes repeat the check after the same exponential sleep as handleRetry; the tenth
		// failure, 20023 or 20046 stops the uploader and reports the server's Result text.
		retryCount++;
		if (retryCount == 10 || returnCode == 20023 || returnCode == 20046) {
			resultMessage =   jsonObject.optString("Result");
			stopUploading(true);
			Logger.error(TAG, "camera roll stop self");
			return true;
		}

		try {
			// back off exponentially before the next retry
			Thread.sleep((2 << retryCount) * 5000);
		} catch (InterruptedException e) {
			// do nothing
		}
		return false;
	}

	/**
	 * Acts only while observers are registered, so calls after the first do nothing. An error
	 * pauses the queued task and reports code 20 if the retry limit was hit, or else the last code
	 * and message; a normal stop cancels the task.
	 */
	private synchronized void stopUploading(boolean error) {
		if (imageObserver !=null) {
			stopped = true;
			if (workerThread != null) {
				// The interrupt ends a wait in waitForWork or a backoff sleep on the worker.
				workerThread.interrupt();
			}
			if (error) {
				taskQueue.pauseTask(taskId);
				if (listener != null) {
					if (retryCount == 10) {
						listener.onError(20, "Auto camera upload fail count is over max retry limitation.");
					} else {
						listener.onError(returnCode, resultMessage);
					}
				}
			} else {
				taskQueue.cancelTask(taskId);
			}
			context.getContentResolver().unregisterContentObserver(videoObserver);
			videoObserver = null;
			context.getContentResolver().unregisterContentObserver(imageObserver);
			imageObserver = null;
		}
	}

	/**
	 * Counts rows under rootFolder and wakes the worker only when the count grows: going from 5 to
	 * 6 wakes it, while going from 6 to 4 only lowers the baseline, so the next addition is
	 * compared against 4.
	 */
	final synchronized void onMediaChanged(boolean isImage) {
		String selection = MediaStore.Images.Media.DATA + " IS NOT NULL AND " + MediaStore.Images.Media.DATA + " LIKE ?";
		String[] selectionArgs = new String[] { rootFolder + "%" };

		if (isImage) {
			int numberOfImages = MediaProviderUtil.countRows(context,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					selection,
					selectionArgs);
			if (numberOfImages > imageCount) {
				wakeUploader(isImage);
			}
			imageCount = numberOfImages;
		} else {
			int numberOfVideos = MediaProviderUtil.countRows(context,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					selection,
					selectionArgs);
			if (numberOfVideos > videoCount)
				wakeUploader(isImage);
			videoCount = numberOfVideos;
		}
	}

	/**
	 * Sets rootFolder to DCIM on mounted external storage; returns false if storage is not mounted
	 * or the folder is missing.
	 */
	private boolean findCameraFolder() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/DCIM");
			if (dir.exists()) {
				rootFolder = dir.getAbsolutePath();
				Logger.debug(TAG, "mRootFolder = " + rootFolder);
				return true;
			}
		}
		return false;
	}

	final void queryCursors() {
		// Cleared before querying, so a change that arrives during the scan sets it again and
		// forces another pass.
		rescanNeeded = false;

		String[] projection = {
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.SIZE};
		String selection = MediaStore.Images.Media.DATA + " IS NOT NULL AND " + MediaStore.Images.Media.DATA + " LIKE ?";
		String[] selectionArgs = new String[] { rootFolder + "%" };
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

		if (imagesPending) {
			imageCursor = MediaProviderUtil.queryMedia(context,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection,
					selection,
					selectionArgs,
					sortOrder);

			// Right after start the counts are 0, so they take the cursor size as the baseline
			// that onMediaChanged compares against.
			if (imageCount == 0 && imageCursor != null) {
				imageCount = imageCursor.getCount();
			}
		}
		if (videosPending) {
			videoCursor = MediaProviderUtil.queryMedia(context,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					projection,
					selection,
					selectionArgs,
					sortOrder);

			if (videoCount == 0 && videoCursor != null) {
				videoCount = videoCursor.getCount();
			}
		}
	}

	/**
	 * Called from onMediaChanged to mark a media type for re-query.
	 */
	private void wakeUploader(boolean isImage) {
		rescanNeeded = true;
		if (isImage) {
			imagesPending = true;
		} else {
			videosPending = true;
		}
		// wake the worker if it is sleeping
		if (state == UploadState.Sleeping) {
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	/**
	 * Merges the two cursors newest first: each is advanced one row, the later date wins, and the
	 * other is moved back so its row is compared again on the next call. With an image at 200 and
	 * a video at 150, it returns the image cursor and rewinds the video one. An exhausted cursor
	 * counts as 0, ties go to video, and null means both are exhausted.
	 */
	private Cursor nextCursor() {
		long imageModified = 0L;
		if (imageCursor != null && imageCursor.moveToNext()) {
			imageModified = MediaProviderUtil.getDateModified(imageCursor);
		}

		long videoModified = 0L;
		if (videoCursor != null && videoCursor.moveToNext()) {
			videoModified = MediaProviderUtil.getDateModified(videoCursor);
		}

		Cursor useCursor = null;
		if (imageModified != 0L || videoModified != 0L) {
			if (imageModified > videoModified) {
				useCursor = imageCursor;
				// compensate moving down
				if (videoCursor != null && !videoCursor.isAfterLast())
					videoCursor.moveToPrevious();
			} else {
				useCursor = videoCursor;
				// compensate moving down
				if (imageCursor != null && !imageCursor.isAfterLast())
					imageCursor.moveToPrevious();
			}
		}
		return useCursor;
	}

	/*
	Blocks the worker until it is woken by a media change or a finished task.
	 */
	final void waitForWork(boolean goingToSleep) {
		// Returns at once after a stop, so callers leave their loops on the stopped check.
		if (stopped) {
			return;
		}
		try {
			// Sleeping lets wakeUploader notify the lock; Waiting, used while a task runs, is not
			// woken by media changes.
			state = goingToSleep ? UploadState.Sleeping : UploadState.Waiting;

			synchronized (lock) {
				lock.wait();
			}
		} catch (InterruptedException e) {
		}
	}

	final void uploadPending() {
		Cursor useCursor;
		// Ends when both cursors run out, when a media change requests a rescan, or on a stop; a
		// rescan is checked only between files, so the current file is finished first.
		while ((useCursor = nextCursor()) != null && !rescanNeeded
				&& !stopped) {
			// The uid joins row id and modification time, so id 42 modified at 1700 gives 421700,
			// and an edited file gets a new uid.
			String uid = Long.toString(MediaProviderUtil.getId(useCursor)) + Long.toString(MediaProviderUtil.getDateModified(useCursor));
			if (uploadCache.hasUid(uid)) {
				continue;
			}

			filePath = MediaProviderUtil.getData(useCursor);
			fileName = filePath.substring(filePath.lastIndexOf("/")+1);
			String md5ByFile = DigestUtils.fileDigest(filePath);
			// Unhashable files are not recorded, so the next scan tries them again.
			if (md5ByFile == null) {
				Logger.error(TAG, filePath + " md5ByFile is null.");
				continue;
			}

			// Content already uploaded under another uid is only recorded, so later scans skip it
			// without hashing.
			if (cameraRollDb.hasHash(md5ByFile)) {
				uploadCache.addUid(uid);
				continue;
			}

			String cameraUploadName = formatFileName(filePath);
			Logger.info(TAG, "camera upload file name = " + cameraUploadName);
			// check the file on the server until a result is known
			while (true) {
				if (stopped || uploadFile(md5ByFile, cameraUploadName, uid, useCursor)) {
					break;
				}
			}

			// The listener hears about the file only when the server check left it to upload.
			if (!stopped && uploading && listener != null) {
				listener.onUploading(fileName, filePath);
			}

			// queue the upload and retry until it succeeds or uploading stops
			while (true) {
				if (stopped || !uploading) {
					break;
				}
				if (backingOff) {
					taskQueue.runTask(taskId, requestHandler, progressListener);
				} else {
					TransferTask transferTask = new TransferTask(filePath, "Camera Uploads/" + cameraUploadName, cloudAccount);
					transferTask.setTaskType(TaskType.MISC);
					taskId = taskQueue.startUpload(true, transferTask, requestHandler, progressListener);
				}
				// Blocks until requestHandler has set returnCode from the task's result and
				// signalled the lock.
				waitForWork(false);
				state = UploadState.Running;
				if (stopped) {
					break;
				}
				if (handleRetry(md5ByFile, cameraUploadName, uid)) {
					break;
				}
			}
		}
		// A cursor is closed when its media type is pending re-query, after a stop, or when both
		// cursors are exhausted; queryCursors opens new ones.
		if ((imagesPending || stopped || useCursor == null) && imageCursor != null) {
			imageCursor.close();
			imageCursor = null;
		}
		if ((videosPending || stopped || useCursor == null) && videoCursor != null) {
			videoCursor.close();
			videoCursor = null;
		}
	}

	/**
	 * Stops the uploader, then drops references to the queue, context and callbacks.
	 */
	public void release() {
		start(false, null, null);
		taskQueue = null;
		context = null;
		requestHandler = null;
		progressListener = null;
	}

	/**
	 * start false stops and cancels. start true needs a logged-in account (error 7) and a DCIM
	 * folder (error 10), and only a call made while no observers are registered launches a worker.
	 */
	public synchronized void start(boolean start, OnErrorListener errorListener, ProgressListener pgLsr) {
		listener = errorListener;
		progressListener = pgLsr;
		if (start) {
			cloudAccount = session.account;
            if (cloudAccount == null) {
                if (listener != null) {
                    listener.onError(7, "Not login cloud.");
                }
                return;
            } else if (!findCameraFolder()) {
                if (listener != null) {
                    listener.onError(10, "SDCard not available");
                }
                return;
            }

			if (imageObserver == null) {
				imageObserver = createObserver(true);
				context.getContentResolver().registerContentObserver(
						MediaStore. Images.Media.EXTERNAL_CONTENT_URI, false, imageObserver);

				videoObserver = createObserver(false);
				context.getContentResolver().registerContentObserver(
						MediaStore. Video.Media.EXTERNAL_CONTENT_URI, false, videoObserver);

				// Waits for any previous worker to finish; state starts Stopped.
				while (state != UploadState.Stopped) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// State is reset before the thread starts, and all pending flags set to true force
				// a full scan on the first pass.
				backingOff = false;
				stopped = false;
				retryCount = 0;
				videoCount = 0;
				imageCount = 0;
				filePath = "";
				fileName = "";
				videosPending = true;
				imagesPending = true;
				rescanNeeded = true;
				workerThread = new Thread(new UploadRunnable(this));
				// The caches are opened per account before the worker starts, because
				// UploadRunnable uses them and closes them on exit.
				uploadCache = CameraRollCache.getInstance(context, session.accountId + "_cache.db");
				cameraRollDb = CameraUploadCache.getInstance(context, session.accountId + "_camera_roll.db");
				workerThread.start();
				state = UploadState.Running;
			}

			// A repeated start call only reports again the file currently being uploaded.
			if (listener != null && fileName.length() > 0) {
				listener.onUploading(fileName, filePath);
			}
		} else {
			stopUploading(false);
		}
	}

}
