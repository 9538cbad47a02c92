/*
 * Lets the user edit the current mode's ScheduleSettings: auto-activation by daily schedule and by
 * battery threshold, plus extra actions for 3G, Wi-Fi, Bluetooth, auto-sync, stopping apps, screen
 * brightness and standby time. onCreate sets up the window and binds every row, checkbox and
 * button to a listener object that holds this activity. onResume reloads the stored settings into
 * the plain fields and redraws the checkboxes and tip texts from them. The list and time-picker
 * dialogs are built in onCreateDialog, with their starting selection taken from those fields.
 * saveSettings writes back only the values that differ from the loaded settings and then saves
 * them through BatteryModelManager.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelsavio.mobileutilities.common.tracker.TrackedActivity;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.runtime.core.ScheduleSettings;
import com.pelsavio.mobileutilities.optimizer.runtime.core.TimeOfDay;

public class AdvancedJAFActivity extends TrackedActivity {
    
    /**
     * Used only by the log calls guarded by DebugFlags.debugEnabled.
     */
    static final String TAG = LogTag.getTag(AdvancedJAFActivity.class);
    
    /**
     * Working copies of the two auto-activate flags; loadSettings fills them and saveSettings
     * compares them with the stored settings.
     */
    protected boolean scheduleEnabled;
    protected boolean thresholdEnabled;
    
    CheckBox scheduleCheck;
    CheckBox thresholdCheck;
    
    private RelativeLayout scheduleEnableRow;
    private RelativeLayout thresholdEnableRow;
    
    RelativeLayout scheduleRow;
    RelativeLayout thresholdRow;
    
    TextView scheduleText;
    TextView thresholdText;
    TextView thresholdTip;
    TextView scheduleTip;
    
    /**
     * Battery threshold; 0 selects the fixed autoactivat_50 tip, and getThresholdIndex maps it to
     * a list position as 5 - value/10.
     */
    protected int thresholdValue;
    
    /**
     * Taken from settings in loadSettings; getScheduleTip copies their hour and minute into
     * startHour through endMinute.
     */
    TimeOfDay scheduleStart;
    TimeOfDay scheduleEnd;

    // Extra options
    CheckBox threeGCheck;
    CheckBox wifiCheck;
    CheckBox bluetoothCheck;
    CheckBox autoSyncCheck;
    CheckBox stopAppsCheck;

    private RelativeLayout threeGRow;
    
    private RelativeLayout wifiRow;
    private RelativeLayout bluetoothRow;
    private RelativeLayout autoSyncRow;
    private RelativeLayout stopAppsRow;
    private RelativeLayout brightnessRow;
    private RelativeLayout standbyRow;
    
    private Button saveButton;
    private Button cancelButton;
    
    TextView brightnessTip;
    TextView standbyTip;
    
    AlertDialog scheduleDialog;

    /**
     * Stays null until onCreateDialog builds dialog 1, which is why readStartTime and
     * updateEndTime check it.
     */
    private TimePicker startTimePicker;

    /**
     * Defaults of 6:00 to 18:00 hold only until getScheduleTip overwrites all four values from
     * scheduleStart and scheduleEnd.
     */
    protected Integer startHour = 6;

    protected Integer startMinute = 0;

    private TimePicker endTimePicker;

    Integer endHour = 18;

    Integer endMinute = 0;
    
    boolean stopAppsEnabled;

    boolean threeGEnabled;

    boolean autoSyncEnabled;

    boolean bluetoothOff;

    boolean wifiOff;

    boolean extraOptionA; // screen brightness
    
    boolean extraOptionB; // stand by

    /**
     * Brightness percentage; 0 shows the keep_setting tip and selects list position 0.
     */
    protected int brightnessValue;

    /**
     * Standby time in milliseconds, turned into tip text by range in getStandbyTip and into a list
     * position by exact value in getStandbyIndex.
     */
    protected int standbyMillis;
    
    private ScheduleSettings settings;
    
    boolean dirty;
    
    /**
     * Application context set in onCreate; the tip getters and loadSettings read resources and the
     * model manager through it, so they only work after onCreate.
     */
    Context context;

    /**
     * Reads every field, so it must run after loadSettings; onResume keeps that order. Header
     * texts come from PhoneOnlyResources before the schedule and option views are refreshed.
     */
    private void updateViews(){
        PhoneOnlyResources ph = PhoneOnlyResources.getInstance(this.getApplicationContext());
        TextView auto_activate_header = (TextView)findViewById(R.id.tv_auto_jafg);
        auto_activate_header.setText(ph.getAutoJafString());
        updateScheduleViews();
        (
                (TextView)findViewById(R.id.tv_jaf_options)
        ).setText(ph.getJafOptionsString());
        updateOptionViews();
    }

    /**
     * Sets the checkboxes from the fields first, so the isChecked tests below see the loaded
     * flags. A row whose checkbox is off is disabled and its label greyed.
     */
    private void updateScheduleViews(){
        scheduleCheck.setChecked(scheduleEnabled);
        thresholdCheck.setChecked(thresholdEnabled);
        thresholdTip.setText(getThresholdTip());
        scheduleTip.setText(getScheduleTip());
        
        if (scheduleCheck.isChecked()) {
            scheduleRow.setEnabled(true);
            scheduleText.setTextColor(Color.BLACK);
        } else {
            scheduleRow.setEnabled(false);
            scheduleText.setTextColor(Color.GRAY);
        }
        if (thresholdCheck.isChecked()) {
            thresholdRow.setEnabled(true);
            thresholdText.setTextColor(Color.BLACK);
        } else {
            thresholdRow.setEnabled(false);
            thresholdText.setTextColor(Color.GRAY);
        }
    }
    
    /**
     * For example, a thresholdValue of 30 is passed to the autoactivat_tip format string, while 0
     * uses the separate fixed string.
     */
    final CharSequence getThresholdTip(){
        if (thresholdValue == 0){
            return context.getResources().getString(R.string.autoactivat_50);
        } else {
            return
                String.format(
                        context.getResources().getString(R.string.autoactivat_tip),
                        thresholdValue
                );
        }
    }
    
    /**
     * Brightness and standby have no checkbox here; their state shows only in the tip text.
     */
    private void updateOptionViews(){
        bluetoothCheck.setChecked(bluetoothOff);
        wifiCheck.setChecked(wifiOff);
        threeGCheck.setChecked(threeGEnabled);
        autoSyncCheck.setChecked(autoSyncEnabled);
        stopAppsCheck.setChecked(stopAppsEnabled);

        brightnessTip.setText(getBrightnessTip());
        standbyTip.setText(getStandbyTip());
    }
    
    /**
     * Traced for the values getStandbyIndex knows: 120000 gives the minute tip with 2. 60000 is
     * not above 60000, so it gives the one-minute tip with 60000/60000 = 1. 30000 and 15000 give
     * the seconds tip with 30 and 15. Zero or less falls through to keep_setting.
     */
    final CharSequence getStandbyTip(){
        int value = standbyMillis;
        if(DebugFlags.debugEnabled){
            Log.d(TAG, value+" index value"+value/1000);
        }
        if (value > 60000){
            return
                    String.format(
                            context.getResources().getString(R.string.screen_standby_minute_tip),
                            value/60000
                    );
        } else if (value > 30000){
            return
                    String.format(
                            context.getResources().getString(R.string.screen_standby_one_minute_tip),
                            value/60000
                    );
        } else if (value > 0){
            return
                    String.format(
                            context.getResources().getString(R.string.screen_standby_second_tip),
                            value/1000
                    );
        } else {
            return context.getResources().getString(R.string.keep_setting);
        }
    }
    
    /**
     * For example, 40 formats screen_brightness_tip with 40; 0 means the setting is kept.
     */
    final CharSequence getBrightnessTip(){
        int value = brightnessValue;
        if (value == 0) {
            return context.getResources().getString(R.string.keep_setting);
        } else {
            return String.format(
                    context.getResources().getString(R.string.screen_brightness_tip),
                    value
            );
        }
    }
    
    /**
     * Needs setContentView to have run, since every view is looked up by id. Save and cancel each
     * get a listener object holding this activity.
     */
    private void bindViews(){
        bindScheduleViews();
        bindOptionViews();
        saveButton = (Button)findViewById(R.id.btn_save_settings);
        cancelButton = (Button)findViewById(R.id.btn_cancel_settings);
        
        saveButton.setOnClickListener(
                new AdvancedJafBackClickListener(this)
        );
        cancelButton.setOnClickListener(
                new FinishActivityListener(this)
        );
        
    }
    
    /**
     * Each checkbox and each row gets its own listener. The brightness and standby rows have no
     * checkbox, so a row listener is their only handler.
     */
    private void bindOptionViews() {
        threeGCheck = (CheckBox)findViewById(R.id.cb_settings_3g);
        wifiCheck  = (CheckBox)findViewById(R.id.cb_settings_turn_off_wifi);
        bluetoothCheck = (CheckBox)findViewById(R.id.cb_settings_turn_off_bluetooth);
        autoSyncCheck = (CheckBox)findViewById(R.id.cb_settings_autosync);
        stopAppsCheck = (CheckBox)findViewById(R.id.cb_settings_stop_apps);
        
        threeGRow = (RelativeLayout)findViewById(R.id.rl_settings_3g);
        wifiRow = (RelativeLayout)findViewById(R.id.rl_settings_turn_off_wifi);
        bluetoothRow = (RelativeLayout)findViewById(R.id.rl_settings_turn_off_bluetooth);
        autoSyncRow = (RelativeLayout)findViewById(R.id.rl_settings_autosync);
        stopAppsRow = (RelativeLayout)findViewById(R.id.rl_settings_stop_apps);
        brightnessRow = (RelativeLayout)findViewById(R.id.rl_settings_adjust_screen_brightness);
        standbyRow = (RelativeLayout)findViewById(R.id.rl_settings_adjust_standby_time);
        
        brightnessTip = (TextView)findViewById(R.id.tv_settings_adjust_screen_brightness_tip);
        standbyTip = (TextView)findViewById(R.id.tv_settings_adjust_standby_time_tip);
        
        threeGCheck.setOnClickListener(new ThreeGCheckClickListener(this));
        wifiCheck.setOnClickListener(new WifiCheckClickListener(this));
        bluetoothCheck.setOnClickListener(new BluetoothCheckClickListener(this));
        autoSyncCheck.setOnClickListener(new AutoSyncCheckClickListener(this));
        stopAppsCheck.setOnClickListener(new StopAppsCheckClickListener(this));
        threeGRow.setOnClickListener(new ThreeGForwardClickListener(this));
        wifiRow.setOnClickListener(new WifiForwardClickListener(this));
        bluetoothRow.setOnClickListener(new AdvancedJafButtonOneListener(this));
        autoSyncRow.setOnClickListener(new AdvancedJafButtonTwoListener(this));
        stopAppsRow.setOnClickListener(new AdvancedJafButtonThreeListener(this));
        brightnessRow.setOnClickListener(new AdvancedJafShowDialog2Listener(this));
        standbyRow.setOnClickListener(new ShowDialog3Listener(this));
    }

    /**
     * Nothing is stored on pause; edits live in the fields until saveSettings runs, and onResume
     * reloads them from storage.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    }
    /**
     * Same layout as the option rows: a checkbox, an enclosing enable-row that has its own
     * listener, and a detail row. In onCreateDialog the schedule dialog has id 1 and the threshold
     * dialog has id 0.
     */
    private void bindScheduleViews(){
        scheduleCheck = (CheckBox)findViewById(
                R.id.cb_settings_enable_autoactivate_schedule
        );
        thresholdCheck = (CheckBox)findViewById(
                R.id.cb_settings_enable_autoactivate_threshold
        );
        
        scheduleEnableRow = (RelativeLayout)findViewById(
                R.id.rl_settings_enable_autoactivate_schedule
        );
        thresholdEnableRow = (RelativeLayout)findViewById(
                R.id.rl_settings_enable_autoactivate_threshold
        );
        
        scheduleRow = (RelativeLayout)findViewById(
                R.id.rl_settings_autoactivate_schedule
        );
        thresholdRow = (RelativeLayout)findViewById(
                R.id.rl_settings_autoactivate_threshold
        );
        
        thresholdTip = (TextView)findViewById(
                R.id.tv_settings_autoactivate_threshold_tip
        );
        scheduleTip = (TextView)findViewById(
                R.id.tv_settings_autoactivate_schedule_tip
        );
        scheduleText = (TextView)findViewById(
                R.id.tv_settings_autoactivate_schedule
        );
        thresholdText = (TextView)findViewById(
                R.id.tv_settings_autoactivate_threshold
        );
        
        scheduleCheck.setOnClickListener(new FirstCheckToggleListener(this));
        
        thresholdCheck.setOnClickListener(new SecondCheckToggleListener(this));
        scheduleEnableRow.setOnClickListener(new FirstCheckForwardClickListener(this));
        thresholdEnableRow.setOnClickListener(new SecondCheckForwardClickListener(this));
        scheduleRow.setOnClickListener(new ShowDialog1Listener(this));
        thresholdRow.setOnClickListener(new ShowDialog0Listener(this));
    }
    
    
    /**
     * The platform requires requestWindowFeature before setContentView, and setFeatureInt for the
     * custom title only after it. Settings are not loaded here; the fields stay at their defaults
     * until onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.advanced_jaf_settings);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        PhoneOnlyResources ph = PhoneOnlyResources.getInstance(this.getApplicationContext());
        TitleBar.setTitleBar(this, ph.getModeSettingsString(), TitleBarMode.OTHER);

        context = this.getApplicationContext();
        bindViews();
    }

    /**
     * True only when all seven action flags are false. The schedule and threshold flags and the
     * brightness and standby values are not considered.
     */
    final boolean isAllOptionsOff(){
        return
                !extraOptionA &&
                !extraOptionB &&
                !stopAppsEnabled &&
                !threeGEnabled &&
                !autoSyncEnabled &&
                !bluetoothOff &&
                !wifiOff;
    }

    /**
     * Requires loadSettings to have run, because settings, scheduleStart and scheduleEnd are
     * dereferenced. Each field is compared with the stored value and its setter is called only on
     * a difference. Times are compared by hour and minute, not by object.
     */
    final void saveSettings() {
        if(DebugFlags.debugEnabled){
            Log.d(TAG, "saveSettings!");
        }

        if(scheduleEnabled != settings.isAutoActivateSchedule()){
            settings.setAutoActivateSchedule(scheduleEnabled);
        }
        if(
                scheduleStart.getHour() != settings.getBeginTime().getHour() ||
                scheduleStart.getMinute() != settings.getBeginTime().getMinute()
        ){
            settings.setBeginTime(scheduleStart);
        }
        if(
                scheduleEnd.getHour() != settings.getEndTime().getHour() ||
                scheduleEnd.getMinute() != settings.getEndTime().getMinute()
        ){
            settings.setEndTime(scheduleEnd);
        }

        if(thresholdEnabled != settings.isAutoActivateThresholdEnabled()){
            settings.setAutoActivateThresholdEnabled(thresholdEnabled);
        }
        if(thresholdValue != settings.getAutoActivateThreshold()){
            settings.setAutoActivateThreshold(thresholdValue);
        }

        if(stopAppsEnabled != settings.isStopApp()){
            settings.setStopApp(stopAppsEnabled);
        }
        if(threeGEnabled != settings.isTurnOffThreeG()){
            settings.setTurnOffThreeG(threeGEnabled);
        }
        if(autoSyncEnabled != settings.isTurnOffAutoSync()){
            settings.setTurnOffAutoSync(autoSyncEnabled);
        }
        if(bluetoothOff != settings.isTurnOffBluetooth()){
            settings.setTurnOffBluetooth(bluetoothOff);
        }
        if(wifiOff != settings.isTurnOffWifi()){
            settings.setTurnOffWifi(wifiOff);
        }
        if(extraOptionA != settings.isAdjustScreenBrightness()){
            settings.setAdjustScreenBrightness(extraOptionA);
        }
        if(brightnessValue != settings.getScreenBrightness()){
            settings.setScreenBrightness(brightnessValue);
        }
        if(extraOptionB != settings.isAdjustScreenStandby()){
            settings.setAdjustScreenStandby(extraOptionB);
        }
        if(standbyMillis != settings.getScreenStandbyValue()){
            settings.setScreenStandbyValue(standbyMillis);
        }

        // Runs on every call, even when no setter above was invoked.
        BatteryModelManager modelManager = BatteryModelManager.getInstance(context);
        modelManager.getModelManager().saveModeSettings(settings);
    }

    /**
     * Reloads on every resume, so any field changed but not passed through saveSettings is
     * replaced by the stored value. The views are then redrawn from what was loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadSettings();

        updateViews();

        dirty = false;
    }

    /**
     * Falls back to a new ScheduleSettings when the model manager has no current settings, so
     * later code can rely on settings being non-null.
     */
    private void loadSettings() {
        settings = BatteryModelManager.getInstance(context).getModelManager().getCurrentSettings();
        if (settings == null) settings = new ScheduleSettings(context);
        scheduleEnabled = settings.isAutoActivateSchedule();
        scheduleStart = settings.getBeginTime();
        scheduleEnd = settings.getEndTime();
        thresholdEnabled = settings.isAutoActivateThresholdEnabled();
        thresholdValue = settings.getAutoActivateThreshold();
        stopAppsEnabled = settings.isStopApp();
        threeGEnabled = settings.isTurnOffThreeG();
        autoSyncEnabled = settings.isTurnOffAutoSync();
        bluetoothOff = settings.isTurnOffBluetooth();
        wifiOff = settings.isTurnOffWifi();
        extraOptionA = settings.isAdjustScreenBrightness();
        brightnessValue =  settings.getScreenBrightness();
        extraOptionB = settings.isAdjustScreenStandby();
        standbyMillis = settings.getScreenStandbyValue();
    }

    /**
     * Position in jaf_screen_brightness: 0 maps to 0, otherwise 6 - value/10, so 50 gives 1 and 10
     * gives 5.
     */
    private int getBrightnessIndex(){
        int value = brightnessValue;
        if(DebugFlags.debugEnabled){
            Log.d(TAG, value+" index value"+(6 - value/10));
        }
        if (value == 0){
            return 0;
        } else {
            return 6 - value/10;
        }
    }
    
    /**
     * Only these four exact millisecond values have their own position; any other value, including
     * 0, selects position 0.
     */
    private int getStandbyIndex(){
        int result = 0;
        int value = standbyMillis;
        
        if(DebugFlags.debugEnabled){
            Log.d(TAG, value+" ");
        }
        
        switch (value){
            case 15000:
                result = 4;
                break;
            case 30000:
                result = 3;
                break;
            case 60000:
                result = 2;
                break;
            case 120000:
                result = 1;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * No special case for 0: 50 gives 0, 10 gives 4, and 0 gives 5 in autoactivate_jaf_threshold.
     */
    private int getThresholdIndex(){
        int value = thresholdValue;
        if(DebugFlags.debugEnabled){
            Log.d(TAG, value+" index value"+(6 - value/10));
        }

        return 5 - value/10;

    }

    /**
     * Copies the picker into startHour and startMinute only. scheduleStart is not changed, and
     * nothing happens before dialog 1 exists.
     */
    final void readStartTime(){
        if (startTimePicker != null){
            startHour = startTimePicker.getCurrentHour();
            startMinute = startTimePicker.getCurrentMinute();
        }
    }

    /**
     * Besides building the text, resets the four picker seed fields from the loaded times. The
     * format string receives start hour, start minute, end hour and end minute, in that order.
     */
    protected CharSequence getScheduleTip() {
        startHour = scheduleStart.getHour();
        startMinute = scheduleStart.getMinute();
        endHour = scheduleEnd.getHour();
        endMinute = scheduleEnd.getMinute();
        return
            String.format(
                    context.getResources().getString(R.string.screen_autoschedule_tip),
                    startHour,
                    startMinute,
                    endHour,
                    endMinute
            );
    }

    /**
     * Copies the end picker into endHour and endMinute; scheduleEnd is left as it is.
     */
    protected void updateEndTime() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "updateEndTime " + endTimePicker.getCurrentHour() + " " + endTimePicker.getCurrentMinute());
        }
        if (endTimePicker != null){
            endHour = endTimePicker.getCurrentHour();
            endMinute = endTimePicker.getCurrentMinute();
        }
    }
    
    /**
     * One builder per call; each case configures it and creates its dialog. An id other than 0 to
     * 3 returns null. Dialogs shown through the activity's managed-dialog mechanism are created
     * here once per id and then reused, so the initial selections come from the fields at first
     * creation.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            // Threshold list, preselected with getThresholdIndex.
            case 0:
                dialog = builder
                    .setIcon(R.drawable.optimizer_btn_more)
                    .setTitle(R.string.str_dlg_autoactivate_threshold)
                    .setSingleChoiceItems(
                            R.array.autoactivate_jaf_threshold,
                            getThresholdIndex(),
                            new SetIntervalChoiceListener(this)
                            
                    )
                    .setPositiveButton(R.string.ok, new UpdateSummaryDialogListener(this))
                    .setNegativeButton(R.string.cancel, new CancelDialogClickListener(this))
                    .create();
                break;
            case 1:
                // Custom view holding the start and end pickers, inflated without a parent because
                // the dialog hosts it.
                LayoutInflater inflater = (LayoutInflater)getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(
                        R.layout.advanced_jaf_settings_auto_activate,
                        null
                );
                startTimePicker = (TimePicker)layout.findViewById(R.id.timePickerStart);
                startTimePicker.setIs24HourView(true);
                // FOCUS_BLOCK_DESCENDANTS keeps the picker's inner fields from taking focus.
                startTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
                // Seeds come from startHour and startMinute, which getScheduleTip set from
                // scheduleStart when the views were refreshed.
                startTimePicker.setCurrentHour(startHour);
                startTimePicker.setCurrentMinute(startMinute);
            
                endTimePicker = (TimePicker)layout.findViewById(R.id.timePickerEnd);
                endTimePicker.setIs24HourView(true);
                endTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
                endTimePicker.setCurrentHour(endHour);
                endTimePicker.setCurrentMinute(endMinute);
                
                dialog = builder
                    .setIcon(R.drawable.optimizer_btn_more)
                    .setTitle(R.string.str_dlg_autoactivate_schedule_time)
                    .setView(layout)
                    .setPositiveButton(R.string.ok, new NeutralDialogClickListener(this))

                    .setNegativeButton(
                            R.string.cancel,
                            new DismissDialogClickListener(this)
                    )
                    .create();

                // Kept in a field and given a show listener built with this activity.
                scheduleDialog = (AlertDialog)dialog;
                scheduleDialog.setOnShowListener(new ScheduleDialogShowListener(this));
                
                break;
                // screen brightness:
            case 2:
                // Brightness list, preselected with getBrightnessIndex.
                dialog = builder
                    .setIcon(R.drawable.optimizer_btn_more)
                    .setTitle(R.string.str_settings_adjust_screen_brightness)
                    .setSingleChoiceItems(
                            R.array.jaf_screen_brightness,
                            getBrightnessIndex(),
                            new SetPercentChoiceListener(this)
                    )
                    .setPositiveButton(R.string.ok, new BrightnessConfirmDialogListener(this))
                    .setNegativeButton(R.string.cancel, new ScheduleCancelClickListener(this))
                    .create();
                break;
            // Standby list, preselected with getStandbyIndex.
            case 3:
                dialog = builder
                    .setIcon(R.drawable.optimizer_btn_more)
                    .setTitle(R.string.str_settings_adjust_standby_time)
                    .setSingleChoiceItems(
                            R.array.jaf_screen_standby,
                            getStandbyIndex(),
                            new SetDurationChoiceListener(this)
                    )
                    .setPositiveButton(R.string.ok, new StandbyConfirmDialogListener(this))
                    .setNegativeButton(R.string.cancel, new IgnoreDialogClickListener(this))
                    .create();
                break;
            default:
                break;
        }
        
        return dialog;
    }
}
