/*
 * Holds the key strings that config lines use to name features. ConfigFileReader.featureIndex
 * compares a line's key against these with equals, so a line is recognised only when its text
 * matches one of these values exactly.
 */
package com.pelsavio.mobileutilities.optimizer.license.config;

public class FeatureKeys {
    /**
     * The order here is not the index order; featureIndex assigns the numbers.
     */
    public static String powerHogAppAlert   = "power_hog_app_alert";
    public static String fastDrainAlert     = "fast_drain_alert";
    public static String lowPowerAlert      = "low_power_alert";
    public static String singleClickJustAPhoneMode = "single_click_just_a_phone_mode";
    public static String batteryStatus  = "battery_status";
    public static String singleClickOptimize  = "single_click_optimize";
    public static String powerHogPieChartView  = "power_hog_pie_chart_view";
    public static String powerHogListView  = "power_hog_list_view";
    public static String smartWifi  = "smart_wifi";
    public static String smartScreen  = "smart_screen";
    public static String fullChargeAlert  = "full_charge_alert";
    public static String widget  = "widget";
    public static String justPhoneAdvance  = "just_phone_advance";
    public static String savingReport = "saving_report";
}
