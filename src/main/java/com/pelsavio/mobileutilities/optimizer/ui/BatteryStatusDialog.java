/*
 * Holds one inflated battery details view and fills its four text fields from stored readings.
 * setBatteryData only stores values and marks them pending. refreshView detaches the view from any
 * old parent, writes the pending values once and returns the view.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;

import java.text.DecimalFormat;

class BatteryStatusDialog {
    /**
     * Shared by all instances; the pattern keeps at most two decimals and drops trailing zeros, so
     * 95.90 prints as 95.9 and 100.00 as 100.
     */
    static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    
    private View view;
    private TextView temperatureView;
    private TextView voltageView;
    private TextView technologyView;
    private TextView healthView;
    private Resources resources;

    private int temperature;
    private int voltage;
    private String technology = null;
    private int healthCode;

    /**
     * Set by setBatteryData and cleared by refreshView, so each stored reading is written to the
     * views only once.
     */
    private boolean pending = false;

    BatteryStatusDialog(Context context) {
        resources = context.getResources();
        view = LayoutInflater.from(context).inflate(R.layout.battery_status_dialog, null);

        temperatureView = (TextView)view.findViewById(R.id.txt_value_temp);
        voltageView = (TextView)view.findViewById(R.id.txt_value_voltage);
        technologyView = (TextView)view.findViewById(R.id.txt_value_tech);
        healthView = (TextView)view.findViewById(R.id.txt_value_health);
    }

    /**
     * Any code without its own case, including BATTERY_HEALTH_UNKNOWN, falls back to the
     * unknown-health string.
     */
    private int getHealthStringId() {
        int health = R.string.battery_health_unknown;
        switch (healthCode) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                health = R.string.battery_health_good;
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                health = R.string.battery_health_overheat;
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                health = R.string.battery_health_dead;
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                health = R.string.battery_health_overvoltage;
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                health = R.string.battery_health_unspecified;
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            default:
                // Do nothing;
                break;
        }

        return health;
    }

    /**
     * Divides by ten to get Celsius: 355 gives 35.5, and 35.5 * 9 / 5 + 32 = 95.9, so the text is
     * 95.9, the Fahrenheit unit, a slash, 35.5 and the Celsius unit.
     */
    private String formatTemperature() {
        StringBuilder builder = new StringBuilder(20);
        builder.append(decimalFormat.format(((temperature / 10.0d) * 9 / 5) + 32))
        .append(resources.getString(R.string.fahrenheit_unit))
        .append("/")
        .append(temperature / 10.0d)
        .append(resources.getString(R.string.celsius_unit));
        return builder.toString();
    }

    private String formatVoltage() {
        StringBuilder builder = new StringBuilder(10);
        builder.append(voltage)
        .append(resources.getString(R.string.millivolt_unit));
        return builder.toString();
    }

    public void setBatteryData(int temperature, int voltage, String technology, int healthCode) {
        this.temperature = temperature;
        this.voltage = voltage;
        this.technology = technology;
        this.healthCode = healthCode;
        this.pending = true;
    }

    public boolean hasPendingData() {
        return this.pending;
    }

    public View refreshView() {
        // A view may have only one parent, and adding it again while attached throws, so an
        // earlier container's children are all removed first.
        ViewParent parent = view.getParent();
        if (null != parent && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeAllViews();
        }

        if (pending) {
            pending = false;
            // Zero or negative readings count as absent and leave the previous text; the voltage
            // and health checks below follow the same rule, and a null technology is skipped.
            if (temperature > 0) {
                temperatureView.setText(formatTemperature());
            }

            if (voltage > 0) {
                voltageView.setText(formatVoltage());
            }

            if (null != technology) {
                technologyView.setText(technology);
            }

            if (healthCode > 0) {
                // The int overload of setText looks the health string up as a resource id.
                healthView.setText(getHealthStringId());
            }
        }

        return view;
    }
}
