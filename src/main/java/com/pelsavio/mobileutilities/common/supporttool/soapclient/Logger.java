/*
 * Routes every message to android.util.Log at one process-wide priority, so callers pass only a
 * tag and text. The static level picks that priority. The enabled flag, read once from
 * LogCollectorConfig when the class loads, decides whether anything is written at all.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import android.util.Log;

public class Logger {

  static String lockName = "lock";
  public static LogLevel level = LogLevel.Debug;
  public static boolean enabled = LogCollectorConfig.isDebugEnabled();

  public static synchronized void log(String tag, String message) {

    if(enabled) {
        switch (level) {
            case Verbose:
                Log.v(tag, message);
                break;

            case Info:
                Log.i(tag, message);
                break;

            case Debug:
                Log.d(tag, message);
                break;

            case Warn:
                Log.w(tag, message);
                break;

            case Error:
                Log.e(tag, message);
                break;
        }
    }
  }
}
