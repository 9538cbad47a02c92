/*
 * Gathers a device snapshot as CRLF-terminated key=value lines. execute creates and prepares a
 * LogZipper, then reads every string resource as name=value lines, then records network, Wi-Fi,
 * mobile data, Bluetooth, screen settings and GPS state. The context comes from BaseTask, so
 * setContext must be called before run. Both collectors build their lines in local lists and
 * return false, and execute logs only the second result.
 */
package com.pelsavio.mobileutilities.common.supporttool.datasource;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.pelsavio.mobileutilities.common.supporttool.task2.BaseTask;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogTags;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogZipper;
import com.pelsavio.mobileutilities.optimizer.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceStateTask extends BaseTask {
    private final String tag;
    private LogZipper collector;

    public DeviceStateTask() {
        // Yields "SupportTool.DeviceStateTask", which is used for every debug log in this class.
        tag = LogTags.tagOf(DeviceStateTask.class);
    }

    private boolean collectSystemState() {
        List<String> lines = new ArrayList<String>();
        Context context = getContext();

        // Any exception ends this block at once and skips all later sections. For example, if
        // getMobileDataEnabled is missing, no Bluetooth, screen or GPS line is added.
        try {
            // Network
            ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Only a connected network adds a WiFi line; otherwise the list gets just
            // NetworkisConnected=false.
            if (activeNetwork != null && activeNetwork.isAvailable()
                    && activeNetwork.isConnected()) {
                lines.add("NetworkisConnected=true\r\n");
                // WIFI
                if ((1 == activeNetwork.getType()) && activeNetwork.isConnected()) {
                    lines.add("WiFi=true\r\n");
                } else {
                    lines.add("WiFi=false\r\n");
                }
            } else {
                lines.add("NetworkisConnected=false\r\n");
            }

            // mobile network
            final String METHOD_NAME = "getMobileDataEnabled";

            // getMobileDataEnabled is not in the public SDK, so it is looked up by reflection;
            // getMethod throws NoSuchMethodException where the platform lacks it.
            final Method m1 = ConnectivityManager.class.getMethod(METHOD_NAME);
            Boolean bMobileDataEnable = (Boolean)m1.invoke(cm);

            lines.add("MobileData=" + bMobileDataEnable + "\r\n");

            // Bluetooth
            BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null != localBluetoothAdapter) {
                // STATE_ON gives true and STATE_OFF gives false; the turning-on and turning-off
                // states give UNKNOW.
                if (localBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    lines.add("Bluetooth=true\r\n");
                } else if (localBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    lines.add("Bluetooth=false\r\n");
                } else {
                    lines.add("Bluetooth=UNKNOW\r\n");
                }
            } else {
                // A device without an adapter reports the same false as one that is switched off.
                lines.add("Bluetooth=false\r\n");
                Log.d(tag, "localBluetoothAdapter is null");
            }

            // The system options.
            ContentResolver resolver = context.getContentResolver();
            int screenBrightness = 0;
            int screenOffTimeout = 0;
            // getInt without a default throws SettingNotFoundException when the setting is absent,
            // which the catch swallows, so the later lines are dropped too. Brightness runs from 0
            // to 255 and the timeout is in milliseconds.
            screenBrightness =
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            lines.add("ScreenBrightness="+screenBrightness+"\r\n");
            screenOffTimeout =
                Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT);
            lines.add("ScreenOffTimeout="+screenOffTimeout+"\r\n");

            // GPS
            LocationManager locationManager =
                (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lines.add("GPS=true\r\n");
            } else {
                lines.add("GPS=false\r\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The collected lines are not stored anywhere.
        return false;

    }

    /**
     * Every public static int field of R.string is treated as a string resource id. A field
     * that is not an int throws IllegalArgumentException and is skipped; a bad id throws
     * Resources.NotFoundException, which is not caught.
     */
    private boolean collectResourceStrings() {
        Class<?> stringLibrary = R.string.class;
        Field[] fields = stringLibrary.getFields();

        List<String> lines = new ArrayList<String>();
        Context context = getContext();
        for (final Field field : fields) {
            try {
                // getInt(null) works because R.string fields are static; the value read is the
                // resource id.
                int resId = field.getInt(null);
                final String resStr = context.getString(resId);
                // A field named title whose string is Hello yields "title=Hello" followed by CRLF.
                String itemStr = field.getName() + "=" + resStr;
                lines.add(itemStr + "\r\n");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The collected lines are not stored anywhere.
        return false;
    }

    @Override
    protected void execute() {
        Context context = getContext();
        // collector is kept in the field, but neither collector method reads it.
        collector = new LogZipper(context);
        if (null != collector) {
            collector.prepare();

            // Resource strings are read first and their result is dropped. collectSystemState
            // returns false on every path, so the debug line always ends in false.
            collectResourceStrings();
            boolean result = collectSystemState();

            Log.d(tag, "DataSourceImpl execute result is:" + result);
        }
    }

}
