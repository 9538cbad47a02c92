/*
 * Drives the log service on a looper thread. Each message code creates a task and hands its long
 * work to BackendService.EXECUTOR through a small Runnable, or else stops and saves that task. The
 * task fields on BackendService also act as guards, so a start message that finds its task already
 * set does nothing. Collection, saving and upload are chained by messages: a timed collection
 * schedules its own stop, a saved log posts code 7, and finished or failed runs end with code 4.
 */
package com.pelsavio.mobileutilities.common.supporttool.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelsavio.mobileutilities.common.supporttool.soapclient.Logger;
import com.pelsavio.mobileutilities.common.supporttool.task.InfoDumper;
import com.pelsavio.mobileutilities.common.supporttool.task.LogCollector;
import com.pelsavio.mobileutilities.common.supporttool.task.TaskFactory;

@SuppressLint("HandlerLeak")
public class ServiceHandler extends Handler {
	final BackendService service;
	public ServiceHandler(BackendService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message codes match the constants other components send here: 1 starts logcat, 2 dumps
		// system info, 3 tells that the dump is done, 5 stops, 4 cleans up, 6 and 8 start and stop
		// timed collection, 7 uploads.
		switch (msg.what) {
		case 1: // start collecting
			if (service.taskRunner == null) {
				service.taskRunner = new LogCollector(service.mainHandler,
						service, service.config);

				BackendService.EXECUTOR
						.execute(new LogcatStartRunnable(this));
			}

			break;
		case 2: // dump system info
			if (service.dispatchTask == null) {
				service.dispatchTask = new InfoDumper(service.firstHandler,
						service.config, service);
				BackendService.EXECUTOR
						.execute(new SystemInfoRunnable(this));
			}
			break;
		case 3: // system info dumped: the collector then saves without waiting
			if (service.taskRunner != null)
				service.taskRunner.setEnabled(true);
			break;
		case 5: // stop collecting
			Log.d(service.TAG, "STOP_COLLECT");
			if (service.taskRunner == null)
				break;
			// With system info enabled, a dump is requested and the handler stops after saving
			// without sending anything. Otherwise a configured mail address sends the report
			// directly, and an empty one hands the log to a mail app and cleans up.
			if (service.config.isSystemInfoEnabled()) {
				service.secondHandler
						.sendEmptyMessage(2);
			}
			service.taskRunner.stop();
			
			service.taskRunner.saveToLocal();
			if (service.config.isSystemInfoEnabled())
				break;

			String t = service.config.getUploadRequest().getTransferInfo().getMailAddress();
			if (t != null && !t.equals("")) {
				service.taskRunner.sendReport();
			} else  {
				Log.d(service.TAG, "Send log by mail app");
				service.sendMail();
				service.mainHandler
				.sendEmptyMessage(4);				
			}

			break;
		case 4: // clean up
			// An optional "RESULT" string in the message data is shown as a toast before the tasks
			// are reset and the service finishes.
			String message = msg.getData().getString("RESULT");
			if (message != null) {
				service.showToast(message);
			}

			service.resetTasks();
			service.finishService();
			break;
		case 6: // start log collection
			Logger.log(service.TAG, "LOG_COLLECT");
			if (service.mailTask == null) {

				// The task is picked by a tag built from logTagCode. If TaskFactory returns null,
				// no collection starts, but the stop message is still scheduled.
				String assignTaskTag = "Collector_" + service.logTagCode;
				int waitTime = service.config.getCollectDuration();

				service.mailTask = TaskFactory.createTask(assignTaskTag);
				if (service.mailTask != null) {
					service.mailTask.setOptions(service.config);
					service.mailTask.setContext(service);
					service.mailTask.setHandler(service.mainHandler);
					service.mailTask.prepare();
					BackendService.EXECUTOR.execute(new LogCollectRunnable(this));
				}

				// collectDuration is in seconds: a value of 30 posts code 8 to firstHandler after
				// 30000 ms.
				service.firstHandler.sendEmptyMessageDelayed(
						8,
						waitTime * 1000);
			} else {
				Logger.log(service.TAG, "log collection already start");
				return;
			}
			break;
		case 8: // stop log collection and save
			Logger.log(service.TAG, "LOG_COLLECT_STOP_AND_SAVE");
			if (service.mailTask != null) {	
				
				//first, stop to read data from collector
				service.mailTask.stop();
				// The pause gives the collecting thread time to see the cleared flag and leave its
				// read loop before the lines are zipped. It also blocks this looper for 500 ms.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				//second, save data to local
				service.mailTask.saveToLocal();
			}

			break;
		case 7: // send file to CTIS
			Logger.log(service.TAG, "SEND_FILE_TO_CTIS");
			// Rejects a new upload while an upload pass is running; the early return also skips
			// super.handleMessage.
			if (service.isStarted) {
				Logger.log(service.TAG, "upload task already start");
				return;
			}

			if (service.isNetworkAvailable()) {
				BackendService.EXECUTOR.execute(new CtisUploadRunnable(this));
			} else {
				String errorCode = "-1";
				// Without a network the run is reported as failed and ended at once with code 4.
				service.sendCallback(
						errorCode,
						null,
						null,
						36869,
						"com.pelsavio.mobileutilities.common.supporttool.NOTIFY_NETWORK_NOT_AVAILABLE");
				service.mainHandler.sendEmptyMessage(4);
				return;
			}
			break;
		}
		super.handleMessage(msg);
	}


}
