/*
 * Forwards two support-tool actions to BackendService by retargeting the received intent, so its
 * action and extras reach handleIntent unchanged. A collect request is forwarded only when it
 * carries a non-empty tag code; a send-file request is forwarded as it is.
 */
package com.pelsavio.mobileutilities.common.supporttool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.mobileutilities.common.supporttool.service.BackendService;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.StringUtils;
import com.pelsavio.mobileutilities.common.supporttool.task.report.ReportTask;

public class LogCollectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
						"com.pelsavio.mobileutilities.common.supporttool.LOG_COLLECT_TASK")) {
            String tCode = intent.getStringExtra(ReportTask.tCodeKey);
            // A null or empty tag code is dropped here; handleIntent would otherwise stop the
            // service for it.
            if (!StringUtils.isEmpty(tCode)) {
            	intent.setClass(context, BackendService.class);
            	context.startService(intent);
            }
		}else if (intent.getAction().equals(
				"com.pelsavio.mobileutilities.common.supporttool.SEND_FILE_TO_CTIS_TASK")) {
			intent.setClass(context, BackendService.class);
			context.startService(intent);
		}
	}
}
