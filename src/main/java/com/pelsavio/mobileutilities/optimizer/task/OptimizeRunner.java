/*
 * A Runnable that does one optimization pass. It sends message 1005, runs OptimizeTask with fixed
 * flags, then sends message 1006 with the result under "KEY_OPTIMIZE_RESULT". With a null handler
 * the work still runs, but no messages are sent.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.optimize.runner.process.OptimizeTask;

final class OptimizeRunner implements Runnable {
	final Handler handler;
	final Context context;

	OptimizeRunner(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Sets flag10 and clears flags 1, 2, 20 and 40; any other flags keep FlagHolder's defaults.
	 */
	private FlagHolder createSettings() {
		FlagHolder flags = new FlagHolder();
		flags.setFlag10(true);
		flags.setFlag1(false);
		flags.setFlag2(false);
		flags.setFlag20(false);
		flags.setFlag40(false);
		return flags;
	}

	@Override
	public void run() {
		// ready to optimize
		Message msg = Message.obtain(null, 1005);
		if (this.handler != null) {
			this.handler.sendMessage(msg);
		}

		// optimize work
		OptimizeTask task = new OptimizeTask(this.context, this.createSettings());
		// Runs on the thread that calls run, so message 1006 follows only after execute returns.
		OptimizeRecord record = task.execute();

		// optimize result
		msg = Message.obtain(null, 1006);
		Bundle bundle = new Bundle();
		// putSerializable only accepts the record because OptimizeRecord is Serializable.
		bundle.putSerializable("KEY_OPTIMIZE_RESULT", record);
		msg.setData(bundle);
		if (this.handler != null) {
			this.handler.sendMessage(msg);
		}
	}
}
