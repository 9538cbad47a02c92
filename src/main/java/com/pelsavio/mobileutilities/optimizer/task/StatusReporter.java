/*
 * A Runnable that sends message 1003, then fetches the phone status from BatteryModelManager's
 * power model. It sends that PhoneOnlyState as message 1004 in obj. With a null handler, the
 * status is still fetched but nothing is sent.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.phoneonly.PhoneOnlyState;

final class StatusReporter implements Runnable
{
	final Handler handler;
	final Context context;

	StatusReporter(Handler handler, Context context)
	{
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run()
	{
		// mode start
		Message msg = Message.obtain(null, 1003);
		if (handler != null) {
			handler.sendMessage(msg);
		}

		// mode report
		PhoneOnlyState status = BatteryModelManager.getInstance(this.context).getPowerModel().getPhoneStatus();
		msg = Message.obtain(null, 1004);
		msg.obj = status;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
}
