/*
 * Settings screen for the optimizer's actions, each shown as a checkbox inside a clickable row. A
 * tap on the checkbox or its row flips one shared boolean flag, sets the checkbox from it and
 * writes the new value to OptimizerSettings at once. Wi-Fi, Bluetooth, stop-apps and display are
 * saved through disable methods, so unchecking passes true. Brightness and standby use enable
 * methods with the checked value. The approved-apps row and the view-running-apps button both open
 * SelectAppsActivity in excluded-apps mode.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;

public class OptimizerSettingActivity extends Activity{
	
	static final String logTag = LogTag.getTag(OptimizerSettingActivity.class);
	
	/**
	 * Opens the same app list as the approved-apps row.
	 */
	private Button viewRunningAppsButton = null;
	
	/**
	 * Each checkbox has a matching row layout and toggle flag; all three must change together.
	 */
	CheckBox stopAllAppsCheck  = null;
	CheckBox wifiCheck = null;
	CheckBox bluetoothCheck = null;
	CheckBox brightnessCheck = null;
    CheckBox standbyCheck = null;
    CheckBox displayCheck = null;
    
    /**
     * Tapping a row toggles its checkbox, so the whole row acts as the hit area.
     */
    private RelativeLayout wifiLayout = null;
    private RelativeLayout bluetoothLayout = null;
    private RelativeLayout stopAppsLayout = null;
    private RelativeLayout brightnessLayout = null;
    private RelativeLayout standbyLayout = null;
    private RelativeLayout displayLayout = null;
    
    private RelativeLayout approvedAppsLayout = null;
    
    /**
     * These flags start at fixed values and are then set from the stored settings in onCreate, so
     * the first tap flips from the state the checkbox shows.
     */
    boolean stopAllAppsChecked = true;
    boolean wifiChecked = true;
    boolean bluetoothChecked = true;
    boolean brightnessChecked = true;
    boolean standbyChecked = true;
    boolean displayChecked = false;
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.lockOrientation(this);
		
	    // Must be requested before setContentView; the custom title layout is set right after it.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);    
		setContentView(R.layout.optimizer_settings);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_consumer);
		TitleBar.setTitleBar(this, R.string.setting_optimize_title, TitleBarMode.OTHER);
		
	    viewRunningAppsButton = (Button) findViewById(R.id.view_running_apps);
	    
	    stopAllAppsCheck = (CheckBox)findViewById(R.id.cb_stop_all_running_apps);
	    wifiCheck = (CheckBox)findViewById(R.id.turn_off_wifi);
	    bluetoothCheck = (CheckBox)findViewById(R.id.turn_off_bluetooth);
	    brightnessCheck = (CheckBox)findViewById(R.id.cb_adjust_screen_brightness);
	    standbyCheck = (CheckBox)findViewById(R.id.cb_adjust_standby_time);
	    displayCheck = (CheckBox)findViewById(R.id.cb_display_settings);
	    
	    wifiLayout = (RelativeLayout)findViewById(R.id.rl_turn_off_wifi);
	    bluetoothLayout = (RelativeLayout)findViewById(R.id.rl_turn_off_bluetooth);
	    stopAppsLayout = (RelativeLayout)findViewById(R.id.rl_stop_all_running_apps);
	    brightnessLayout = (RelativeLayout)findViewById(R.id.rl_adjust_screen_brightness);
	    standbyLayout = (RelativeLayout)findViewById(R.id.rl_adjust_standby_time);
	    displayLayout = (RelativeLayout)findViewById(R.id.rl_display_settings);
	    
	    approvedAppsLayout = (RelativeLayout)findViewById(R.id.rl_add_apps_to_approved_list);
	    
	    
	    // Opens SelectAppsActivity with the excluded-apps mode value, the same as the
	    // view-running-apps button.
	    approvedAppsLayout.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Intent applist = new Intent(OptimizerSettingActivity.this, SelectAppsActivity.class);
				applist.putExtra("mode", SelectAppsActivity.EXCLUDED_APPS_MODE_VALUE);
				startActivity(applist);
			}
	    });
	    
	    // The checkboxes show the stored settings, and the toggle flags above are set to match
	    // them.
	    if(OptimizerSettings.isStopAllAppsEnabled()){
	    	stopAllAppsCheck.setChecked(true);
	    }
	    else{
	    	stopAllAppsCheck.setChecked(false);
	    }
	    if(OptimizerSettings.isTurnOffWifiEnabled()){
	    	wifiCheck.setChecked(true);
	    }
	    else{
	    	wifiCheck.setChecked(false);
	    }
	    if(OptimizerSettings.isTurnOffBluetoothEnabled()){
	    	bluetoothCheck.setChecked(true);
	    }
	    else{
	    	bluetoothCheck.setChecked(false);
	    }
	    if(OptimizerSettings.isAutoAdjustBrightnessEnabled()){
	    	brightnessCheck.setChecked(true);
	    }
	    else{
	    	brightnessCheck.setChecked(false);
	    }
	    if(OptimizerSettings.isAutoAdjustScreenOffTimeoutEnabled()){
	    	standbyCheck.setChecked(true);
	    }
	    else{
	    	standbyCheck.setChecked(false);
	    }
	    if(OptimizerSettings.isDisplaySettingsEnabled()){
	    	displayCheck.setChecked(true);
	    }
	    else{
	    	displayCheck.setChecked(false);
	    }
	    
	    // The flags now match the stored settings, so the first tap inverts what the checkbox
	    // shows.
	    stopAllAppsChecked = stopAllAppsCheck.isChecked();
	    wifiChecked = wifiCheck.isChecked();
	    bluetoothChecked = bluetoothCheck.isChecked();
	    brightnessChecked = brightnessCheck.isChecked();
	    standbyChecked = standbyCheck.isChecked();
	    displayChecked = displayCheck.isChecked();
	    
	    // A checkbox toggles itself before its click listener runs; setting it from the flipped
	    // flag gives the same state, so the flag and the checkbox stay equal.
	    stopAllAppsCheck.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(stopAllAppsChecked){
					stopAllAppsChecked = false;
					OptimizerSettingActivity.this.stopAllAppsCheck.setChecked(stopAllAppsChecked);
					// Unchecking stores "disabled" as true, so the stored flag is the inverse of
					// the checkbox.
					OptimizerSettings.disableStopAllApps(true);
					
				}
				else{
					stopAllAppsChecked = true;
					OptimizerSettingActivity.this.stopAllAppsCheck.setChecked(stopAllAppsChecked);
					OptimizerSettings.disableStopAllApps(false);
				}
			}
		});
		
		// Same inverted storage as stop-all-apps: an unchecked box calls disableWIFI(true).
		wifiCheck.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(wifiChecked){
					wifiChecked = false;
					OptimizerSettingActivity.this.wifiCheck.setChecked(wifiChecked);
					OptimizerSettings.disableWIFI(true);
				}
				else{
					wifiChecked = true;
					OptimizerSettingActivity.this.wifiCheck.setChecked(wifiChecked);
					OptimizerSettings.disableWIFI(false);
				}
			}
		});
		
		// Inverted as well: an unchecked box calls disableBluetooth(true).
		bluetoothCheck.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(bluetoothChecked){
					bluetoothChecked = false;
					OptimizerSettingActivity.this.bluetoothCheck.setChecked(bluetoothChecked);
					OptimizerSettings.disableBluetooth(true);
				}
				else{
					bluetoothChecked = true;
					OptimizerSettingActivity.this.bluetoothCheck.setChecked(bluetoothChecked);
					OptimizerSettings.disableBluetooth(false);
				}
			}
		});
		
		// Brightness is saved through an enable method, so the stored value equals the checked
		// state.
		brightnessCheck.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(brightnessChecked){
					brightnessChecked = false;
					OptimizerSettingActivity.this.brightnessCheck.setChecked(brightnessChecked);
					OptimizerSettings.enableAutoAdjustBrightness(false);
				}
				else{
					brightnessChecked = true;
					OptimizerSettingActivity.this.brightnessCheck.setChecked(brightnessChecked);
					OptimizerSettings.enableAutoAdjustBrightness(true);
				}
			}
		});
		
		// Also saved through an enable method: checked means the automatic screen-off timeout is
		// on.
		standbyCheck.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(standbyChecked){
					standbyChecked = false;
					OptimizerSettingActivity.this.standbyCheck.setChecked(standbyChecked);
					OptimizerSettings.enableAutoAdjustScreenOffTimeout(false);
				}
				else{
					standbyChecked = true;
					OptimizerSettingActivity.this.standbyCheck.setChecked(standbyChecked);
					OptimizerSettings.enableAutoAdjustScreenOffTimeout(true);
				}
			}
		});
		
		// Inverted like Wi-Fi: an unchecked box calls disableDisplaySettings(true).
		displayCheck.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(displayChecked){
					displayChecked = false;
					OptimizerSettingActivity.this.displayCheck.setChecked(displayChecked);
					OptimizerSettings.disableDisplaySettings(true);
				}
				else{
					displayChecked = true;
					OptimizerSettingActivity.this.displayCheck.setChecked(displayChecked);
					OptimizerSettings.disableDisplaySettings(false);
				}
			}
		});
		
		// The row listeners repeat the checkbox logic on the same flags, so mixing row and
		// checkbox taps stays in step. Here setChecked does the toggling, because a row tap does
		// not change the checkbox by itself.
		stopAppsLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(stopAllAppsChecked){
					stopAllAppsChecked = false;
					OptimizerSettingActivity.this.stopAllAppsCheck.setChecked(stopAllAppsChecked);
					OptimizerSettings.disableStopAllApps(true);
				
				}
				else{
					stopAllAppsChecked = true;
					OptimizerSettingActivity.this.stopAllAppsCheck.setChecked(stopAllAppsChecked);
					OptimizerSettings.disableStopAllApps(false);
				}
			}
		});
		
		// Same toggle and inverted disableWIFI call as the Wi-Fi checkbox listener.
		wifiLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(wifiChecked){
					wifiChecked = false;
					OptimizerSettingActivity.this.wifiCheck.setChecked(wifiChecked);
					OptimizerSettings.disableWIFI(true);
				}
				else{
					wifiChecked = true;
					OptimizerSettingActivity.this.wifiCheck.setChecked(wifiChecked);
					OptimizerSettings.disableWIFI(false);
				}
			}
		});
		
		// Same toggle and inverted disableBluetooth call as the Bluetooth checkbox listener.
		bluetoothLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(bluetoothChecked){
					bluetoothChecked = false;
					OptimizerSettingActivity.this.bluetoothCheck.setChecked(bluetoothChecked);
					OptimizerSettings.disableBluetooth(true);
				}
				else{
					bluetoothChecked = true;
					OptimizerSettingActivity.this.bluetoothCheck.setChecked(bluetoothChecked);
					OptimizerSettings.disableBluetooth(false);
				}
			}
		});
		
		// Same as the brightness checkbox listener, with the value passed unchanged.
		brightnessLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {				
				if(brightnessChecked){
					brightnessChecked = false;
					OptimizerSettingActivity.this.brightnessCheck.setChecked(brightnessChecked);
					OptimizerSettings.enableAutoAdjustBrightness(false);
				}
				else{
					brightnessChecked = true;
					OptimizerSettingActivity.this.brightnessCheck.setChecked(brightnessChecked);
					OptimizerSettings.enableAutoAdjustBrightness(true);
				}
			}
		});
		
		// Same as the standby checkbox listener, with the value passed unchanged.
		standbyLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(standbyChecked){
					standbyChecked = false;
					OptimizerSettingActivity.this.standbyCheck.setChecked(standbyChecked);
					OptimizerSettings.enableAutoAdjustScreenOffTimeout(false);
				}
				else{
					standbyChecked = true;
					OptimizerSettingActivity.this.standbyCheck.setChecked(standbyChecked);
					OptimizerSettings.enableAutoAdjustScreenOffTimeout(true);
				}
			}
		});
		
		// Same toggle and inverted disableDisplaySettings call as the display checkbox listener.
		displayLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(displayChecked){
					displayChecked = false;
					OptimizerSettingActivity.this.displayCheck.setChecked(displayChecked);
					OptimizerSettings.disableDisplaySettings(true);
				}
				else{
					displayChecked = true;
					OptimizerSettingActivity.this.displayCheck.setChecked(displayChecked);
					OptimizerSettings.disableDisplaySettings(false);
				}
			}
		});
		
		// Same target and mode as the approved-apps row.
		viewRunningAppsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent applist = new Intent(OptimizerSettingActivity.this, SelectAppsActivity.class);
				applist.putExtra("mode", SelectAppsActivity.EXCLUDED_APPS_MODE_VALUE);
				startActivity(applist);
			}
		});
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * Nothing to save here, because each tap has already written its setting.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
