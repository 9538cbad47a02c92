/*
 * Appends text or raw bytes to named files in the root of external storage. Every public method
 * ends in writeToFile, and the text forms add a "tag: message" line to the default log file.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Debug file log: appends lines to a file on external storage. Callers write only under a debug flag.
 */
public class BatteryLogWriter {

    private static final String TAG = "BatteryLogWriter";
    private static final String LOG_FILE = "saver time.log";

    public static void log(String tag, String msg) {
        write(tag, msg);
    }

    public static void write(String tag, String msg) {
        // getBytes uses the platform's default charset.
        writeToFile((tag + ": " + msg + "\n").getBytes(), LOG_FILE);
    }

    public static void write(byte[] data, String file) {
        writeToFile(data, file);
    }

    public static void writeBattery(byte[] data, String file) {
        writeToFile(data, file);
    }

    public static synchronized void writeToFile(byte[] data, String file) {
        // Without mounted storage the data is dropped and nothing is logged.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        FileOutputStream out = null;
        try {
            // true opens the file in append mode, creating it if it is absent. The class-wide lock
            // keeps writes made through this class from interleaving.
            out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), file), true);
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "cannot close " + file, e);
                }
            }
        }
    }
}
