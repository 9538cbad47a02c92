/*
 * Builds a task from a factory keyed by the options' dump directory and configures it with the
 * context, the collect-log flag and the device id. It runs the task on the calling thread and only
 * afterwards posts what code 3 to the handler.
 */
package com.pelsavio.mobileutilities.common.supporttool.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.pelsavio.mobileutilities.common.supporttool.model.SupportOptions;
import com.pelsavio.mobileutilities.common.supporttool.datasource.TaskFactory;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogTags;
import com.pelsavio.mobileutilities.common.supporttool.task2.BaseTask;

public class InfoDumper {
	private Handler handler = null;
	private SupportOptions options;
	private Context context;
	private final String tag = LogTags.tagOf(InfoDumper.class);

	public InfoDumper(Handler handler, SupportOptions options, Context context) {
		super();
		this.handler = handler;
		this.options = options;
		this.context = context;
	}

	public void dump() {
		Log.d(tag, "I'm going dump info ......");
		BaseTask task = TaskFactory.createTask(options.getDumpDirectory());
		// When the factory returns null, nothing runs and no code 3 is posted, so a listener gets
		// no signal for an unmatched key.
		if (task != null) {
			task.setContext(context);
			task.setEnabled(options.getCollectLog().booleanValue());
			task.setLabel(options.getDeviceId());
			task.run();
			handler.sendEmptyMessage(3); // 3 is notify by Dumper
		}
	}

}
