/*
 * Runs the camera-roll worker thread. It first resubmits a leftover MISC upload task from the
 * queue and waits on its results. It then alternates between scanning and uploading when a rescan
 * is flagged and sleeping until it is woken. On exit it closes both caches and sets Stopped, which
 * start waits for.
 */
package com.pelsavio.neutron.scheduler;

import java.util.ArrayList;

import com.pelsavio.neutron.model.TransferTask;

final class UploadRunnable implements Runnable {
	final CameraRollUploader owner;

	UploadRunnable(CameraRollUploader cameraRollUploader) {
		owner = cameraRollUploader;
	}
	@Override
	public void run() {
		TaskType miscType = TaskType.MISC;
		ArrayList<Task> arrayList = owner.taskQueue.queryTasks(miscType);
		if (!arrayList.isEmpty()) {
			// Only the first leftover task is resumed.
			TransferTask transferTask = arrayList.get(0).getTransferTask();
			owner.filePath = transferTask.getSource();
			owner.fileName = owner.filePath.substring(owner.filePath.lastIndexOf("/")+1);
			if (owner.listener != null && owner.fileName.length() > 0) {
				owner.listener.onUploading(owner.fileName, owner.filePath);
			}

			// resume the upload left in the queue
			while (!owner.stopped) {
                owner.taskQueue.submitTask(arrayList.get(0), owner.requestHandler,
                        owner.progressListener);
                owner.waitForWork(false);
                owner.state = UploadState.Running;
                // Null arguments mean a successful result records nothing in the caches.
                if (owner.stopped || owner.handleRetry(null, null, null)) {
                    break;
                }
            }
		}
		while (!owner.stopped) {
			if (owner.rescanNeeded) {
				owner.queryCursors();
				owner.uploadPending();
			} else {
				owner.waitForWork(true);
			}
		}

		owner.uploadCache.close();
		owner.cameraRollDb.close();
		owner.state = UploadState.Stopped;
	}
}
