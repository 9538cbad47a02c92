/*
 * Runs a three-screen battery optimization flow inside one activity: a prepare screen where the
 * user ticks which actions to run, a processing screen, and a finish summary. It moves between
 * them by toggling the visibility of three sibling layouts. onCreate binds the views and restores
 * each checkbox from OptimizerSettings, then either computes a forecast of battery time saved or,
 * when the prepare screen is turned off, goes straight to processing. Each checkbox change re-runs
 * that forecast, renumbers the processing list, recolors the labels and writes the selection back
 * to OptimizerSettings. startOptimization stores the choices, can save them so later launches skip
 * the prepare screen, and hands the activity to a new OptimizeTask.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.manager.OptimizerManager;
import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;
import com.pelsavio.mobileutilities.optimizer.engine.model.OptimizeEstimator;
import com.pelsavio.mobileutilities.optimizer.engine.model.OptimizeResult;
import com.pelsavio.mobileutilities.optimizer.task.FlagHolder;

import java.util.HashMap;
import java.util.Map;

public class StartOptimizeActivity extends Activity {
    
    /**
     * Tag derived from this class, used by the debug logs in updateTimeSaved.
     */
    private static final String logTag = LogTag.getTag(StartOptimizeActivity.class);
    
    /**
     * Result object created together with the activity; onCreate reads its change percent into the
     * summary text.
     */
    public OptimizeResult optimizeResult = new OptimizeResult();
    /**
     * Obtained from the application context in onCreate, before super.onCreate runs;
     * updateTimeSaved uses it to turn the summed forecast units into seconds.
     */
    private OptimizerManager optimizerManager = null;

    /**
     * The activity itself, passed as context to the estimator calls; startOptimization and
     * showFinishLayout cast it back to StartOptimizeActivity for TitleBar.
     */
    Context context = this;
    /**
     * Replaced by a freshly built OptimizeTask on every startOptimization call.
     */
    private OptimizeTask optimizeTask = null;
    long startTime = 0;
    /**
     * Ten progress icons looked up in onCreate; showProcessingIcon reveals them one index at a
     * time.
     */
    private ImageView processingForeground1 = null;
    private ImageView processingForeground2 = null;
    private ImageView processingForeground3 = null;
    private ImageView processingForeground4 = null;
    private ImageView processingForeground5 = null;
    private ImageView processingForeground6 = null;
    private ImageView processingForeground7 = null;
    private ImageView processingForeground8 = null;
    private ImageView processingForeground9 = null;
    private ImageView processingForeground10 = null;

    /**
     * Localized labels loaded in onCreate; they stay empty until then, and updateProcessingLabels
     * prefixes them with item numbers.
     */
    String killAppsLabel = "";
    String wifiLabel = "";
    String wifiNoteLabel = "";
    String bluetoothLabel = "";
    String brightnessLabel = "";
    String standbyTimeLabel = "";

    /**
     * Copies the five saved choices into a FlagHolder: brightness goes to setFlag20, standby time
     * to setFlag40, kill apps to setFlag10, Wi-Fi to setFlag1 and Bluetooth to setFlag2. It reads
     * only the saved values, which startOptimization writes when the skip box is ticked, not the
     * current selections.
     */
    static FlagHolder createSettings() {
        FlagHolder info = new FlagHolder();
        info.setFlag20(OptimizerSettings.isBrightnessSaved());
        info.setFlag40(OptimizerSettings.isStandbyTimeSaved());
        info.setFlag10(OptimizerSettings.isKillAppsSaved());
        info.setFlag1(OptimizerSettings.isWifiSaved());
        info.setFlag2(OptimizerSettings.isBluetoothSaved());
        return info;
    }
    
    /**
     * Every screen switch in this class leaves exactly one of these three layouts visible: prepare
     * in onCreate, processing in startOptimization, finish in showFinishLayout.
     */
    RelativeLayout prepareLayout, processingLayout, finishLayout;
    private LinearLayout killAppsRow, wifiRow, bluetoothRow, brightnessRow, standbyTimeRow, saveAndSkipRow;
    /**
     * saveAndSkipCheckBox has no checked-change listener and is not restored from settings; its
     * state is read only when startOptimization runs.
     */
    CheckBox killAppsCheckBox, wifiCheckBox, bluetoothCheckBox, brightnessCheckBox, standbyTimeCheckBox, saveAndSkipCheckBox;
    TextView hoursValueText, hoursUnitText, minutesValueText, minutesUnitText, changeSummaryPercentText;
    private TextView timeSavedText;
    TextView killAppsText, wifiText, wifiNoteText, bluetoothText, brightnessText, standbyTimeText;
    private TextView processingKillAppsText, processingWifiText, processingBluetoothText, processingBrightnessText, processingStandbyTimeText;
    private LinearLayout processingKillAppsRow, processingWifiRow, processingBluetoothRow, processingBrightnessRow, processingStandbyTimeRow;
    Button continueButton;

    // Shows the remaining battery time (in seconds) as hours and minutes, hiding zero hours.
    void showRemainingTime(long remainingSeconds) {
        // Negative input is clamped so the display reads zero instead of negative values.
        if (remainingSeconds < 0) {
            remainingSeconds = 0;
        }
        // Whole hours first, then leftover minutes with seconds dropped; 3720 seconds gives hours
        // 1 and minutes 2, and 7199 gives 1 and 59.
        int hours = (int) (remainingSeconds / 3600);
        int minutes = (int) (remainingSeconds % 3600) / 60;
        Map<String, Integer> remainingTime = new HashMap<>();
        remainingTime.put("hours", hours);
        remainingTime.put("minutes", minutes);

        hoursValueText.setText(String.valueOf(remainingTime.get("hours")));
        // The singular unit covers both 0 and 1, and the plural starts at 2, so 1 shows short_hour
        // and 3 shows short_hours.
        if (remainingTime.get("hours") != 1 && remainingTime.get("hours") != 0) {
            hoursUnitText.setText(getString(R.string.short_hours));
        } else {
            hoursUnitText.setText(getString(R.string.short_hour));
        }
        minutesValueText.setText(String.valueOf(remainingTime.get("minutes")));
        if (remainingTime.get("minutes") != 1 && remainingTime.get("minutes") != 0) {
            minutesUnitText.setText(getString(R.string.short_mins));
        } else {
            minutesUnitText.setText(getString(R.string.short_min));
        }

        // With zero hours only the minutes show, even "0" minutes. With hours and zero minutes,
        // the minutes are hidden and the method returns early, so 7200 seconds shows just "2" plus
        // short_hours.
        if (remainingTime.get("hours") == 0) {
            hoursValueText.setVisibility(View.GONE);
            hoursUnitText.setVisibility(View.GONE);
        } else {
            hoursValueText.setVisibility(View.VISIBLE);
            hoursUnitText.setVisibility(View.VISIBLE);
            if (remainingTime.get("minutes") == 0) {
                minutesValueText.setVisibility(View.GONE);
                minutesUnitText.setVisibility(View.GONE);
                return;
            }
        }
        // Reached when hours are zero or minutes are nonzero; an earlier call may have hidden the
        // minutes, so they are made visible again here.
        minutesValueText.setVisibility(View.VISIBLE);
        minutesUnitText.setVisibility(View.VISIBLE);
    }
    
    /**
     * Numbers the checked actions one after another in a fixed order: kill apps, Wi-Fi, Bluetooth,
     * brightness, standby time. With only Wi-Fi and brightness ticked, the rows read "1." plus the
     * Wi-Fi label and "2." plus the brightness label, and the other rows are hidden.
     */
    final void updateProcessingLabels() {
        int processingItemIndex = 1;
        
        if (killAppsCheckBox.isChecked()) {
            processingKillAppsText.setText(processingItemIndex + "." + killAppsLabel);
            processingKillAppsRow.setVisibility(View.VISIBLE);
            processingItemIndex++;
        }
        else {
            // A hidden row gets the bare label, so no stale number stays in its text.
            processingKillAppsText.setText(killAppsLabel);
            processingKillAppsRow.setVisibility(View.GONE);
        }

        if (wifiCheckBox.isChecked()) {
            processingWifiText.setText(processingItemIndex + "." + wifiLabel);
            processingWifiRow.setVisibility(View.VISIBLE);
            processingItemIndex++;
        }
        else {
            processingWifiText.setText(wifiLabel);
            processingWifiRow.setVisibility(View.GONE);
        }

        if (bluetoothCheckBox.isChecked()) {
            processingBluetoothText.setText(processingItemIndex + "." + bluetoothLabel);
            processingBluetoothRow.setVisibility(View.VISIBLE);
            processingItemIndex++;
        }
        else {
            processingBluetoothText.setText(bluetoothLabel);
            processingBluetoothRow.setVisibility(View.GONE);
        }

        if (brightnessCheckBox.isChecked()) {
            processingBrightnessText.setText(processingItemIndex + "." + brightnessLabel);
            processingBrightnessRow.setVisibility(View.VISIBLE);
            processingItemIndex++;
        }
        else {
            processingBrightnessText.setText(brightnessLabel);
            processingBrightnessRow.setVisibility(View.GONE);
        }

        // Standby time is last in the order, so the counter is not advanced after it.
        if (standbyTimeCheckBox.isChecked()) {
            processingStandbyTimeText.setText(processingItemIndex + "." + standbyTimeLabel);
            processingStandbyTimeRow.setVisibility(View.VISIBLE);
        }
        else {
            processingStandbyTimeText.setText(standbyTimeLabel);
            processingStandbyTimeRow.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the "time saved" forecast from the ticked actions and enables continue only when it
     * reaches at least one whole minute. Kill apps adds the gain for the current number of
     * killable apps. Each other action adds one unit, and only when the estimator reports the
     * change would apply, for example when the radio is on.
     */
    final void updateTimeSaved() {
        int forecastImprovedDuration = 0;
        if (killAppsCheckBox.isChecked()) {
            // The killable-app list is queried again on every call, so each checkbox toggle
            // repeats this lookup.
            int killApps = OptimizeEstimator.getKillableApps(getApplicationContext()).size();
            int killAppDuration = OptimizeEstimator.getKillAppsGain(killApps);
            forecastImprovedDuration += killAppDuration;
        }
        if (bluetoothCheckBox.isChecked()) {
            if (OptimizeEstimator.isBluetoothOn()) {
                forecastImprovedDuration += 1;
            }
        }
        if (brightnessCheckBox.isChecked()) {
            if (OptimizeEstimator.canReduceBrightness(this.context)) {
                forecastImprovedDuration += 1;
            }
        }
        if (standbyTimeCheckBox.isChecked()) {
            if (OptimizeEstimator.canReduceStandbyTime(this.context)) {
                forecastImprovedDuration += 1;
            }
        }
        if (wifiCheckBox.isChecked()) {
            if (OptimizeEstimator.isWifiOn(this.context)) {
                forecastImprovedDuration += 1;
            }
        }
        
        Log.d(logTag, "forecastImprovedDuration: " + forecastImprovedDuration);
        // The manager turns the summed units into seconds, and integer division drops leftover
        // seconds; 5430 seconds becomes 90 minutes.
        int forecastMinutesSaved = (int) (optimizerManager.forecastImprovedSeconds(forecastImprovedDuration) / 60);
        
        // For 90 minutes this gives hour 1 and min 30, displayed as "1" + short_hour + " " + "30"
        // + short_mins.
        int min = forecastMinutesSaved % 60;
        int hour = forecastMinutesSaved / 60;

        StringBuilder displayString = new StringBuilder();
        // Hours are left out entirely when zero, so 45 minutes reads "45" + short_mins.
        if (hour == 1)
        {
            displayString.append(hour);
            displayString.append(getString(R.string.short_hour));
            displayString.append(" ");
        }
        else if (hour > 1)
        {
            displayString.append(hour);
            displayString.append(getString(R.string.short_hours));
            displayString.append(" ");
        }
        
        displayString.append(min);
        // Minutes use the singular unit for 0 and 1, so a zero forecast reads "0" + short_min.
        if (min <= 1)
        {
            displayString.append(getString(R.string.short_min));
        }
        else
        {
            displayString.append(getString(R.string.short_mins));
        }
        Log.d(logTag, "time to be saved: " + displayString.toString());
        timeSavedText.setText(displayString.toString());
        
        // The test uses the whole-minute total, so a forecast under 60 seconds also disables
        // continue.
        if (forecastMinutesSaved <= 0) {
            continueButton.setEnabled(false);
        } else {
            continueButton.setEnabled(true);
        }
    }
    
    /**
     * Tapping anywhere on the row flips the box, which in turn fires killAppsCheckedListener.
     * Unlike the other rows, this one does not check whether the box is enabled.
     */
    private LinearLayout.OnClickListener killAppsRowClickListener = new LinearLayout.OnClickListener() 
    {
		public void onClick(View v) {
			killAppsCheckBox.setChecked(!killAppsCheckBox.isChecked());
		}
	};
	
	private LinearLayout.OnClickListener wifiRowClickListener = new LinearLayout.OnClickListener() 
	{
		public void onClick(View v) {
			// A disabled box ignores row taps, so a row cannot change a box the code has turned
			// off.
			if (wifiCheckBox.isEnabled()){
				wifiCheckBox.setChecked(!wifiCheckBox.isChecked());
			}
		}
	};
	
	private LinearLayout.OnClickListener bluetoothRowClickListener = new LinearLayout.OnClickListener() 
	{
		public void onClick(View v) {
			if (bluetoothCheckBox.isEnabled()){
				bluetoothCheckBox.setChecked(!bluetoothCheckBox.isChecked());
			}
		}
	};
	
	private LinearLayout.OnClickListener brightnessRowClickListener = new LinearLayout.OnClickListener() 
	{
		public void onClick(View v) {
			if (brightnessCheckBox.isEnabled()){
				brightnessCheckBox.setChecked(!brightnessCheckBox.isChecked());
			}
			
		}
	};
	
	private LinearLayout.OnClickListener standbyTimeRowClickListener = new LinearLayout.OnClickListener() 
	{
		public void onClick(View v) {
			if (standbyTimeCheckBox.isEnabled()){
				standbyTimeCheckBox.setChecked(!standbyTimeCheckBox.isChecked());
			}
		}
	};
	
	/**
	 * The skip box is disabled whenever standby time is unticked, and during that time this row
	 * does nothing.
	 */
	private LinearLayout.OnClickListener saveAndSkipRowClickListener = new LinearLayout.OnClickListener() 
	{
		public void onClick(View v) {
			if (saveAndSkipCheckBox.isEnabled()){
				saveAndSkipCheckBox.setChecked(!saveAndSkipCheckBox.isChecked());
			}
		}
	};
	
	/**
	 * Each checked listener works the same way: refresh the forecast and the processing numbering,
	 * then recolor, then store the new selection with the matching setter. Checking an item paints
	 * its own label black and repaints every other checked item's label black; unchecking paints
	 * only its own label gray.
	 */
	OnCheckedChangeListener killAppsCheckedListener = new OnCheckedChangeListener() 
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateTimeSaved();
			updateProcessingLabels();
			// The choice is written to settings at once, so it is kept even if the user cancels
			// instead of continuing.
			if (isChecked == false) {
		        killAppsText.setTextColor(Color.GRAY);
		        OptimizerSettings.setKillAppsSelected(false);
			}
		    else
		    {
		        killAppsText.setTextColor(Color.BLACK);
		        if(bluetoothCheckBox.isChecked()){
		        	bluetoothText.setTextColor(Color.BLACK);  
		        }
		        if(brightnessCheckBox.isChecked()) {
		        	brightnessText.setTextColor(Color.BLACK);  
		        }
		        if(standbyTimeCheckBox.isChecked()) {
		        	standbyTimeText.setTextColor(Color.BLACK);  
		        }	        			        
		        if(wifiCheckBox.isChecked()) {
		        	wifiText.setTextColor(Color.BLACK);  
		        	wifiNoteText.setTextColor(Color.BLACK);  
		        }

		        OptimizerSettings.setKillAppsSelected(true);
		    }
		}
	};
	
	/**
	 * Wi-Fi has two labels, the name and a note, and both follow the box's color.
	 */
	OnCheckedChangeListener wifiCheckedListener = new OnCheckedChangeListener() 
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateTimeSaved();
			updateProcessingLabels();
			if (isChecked == false) {
		        wifiText.setTextColor(Color.GRAY);  
		        wifiNoteText.setTextColor(Color.GRAY);  
		        OptimizerSettings.setWifiSelected(false);
			}
		    else
		    {
		        wifiText.setTextColor(Color.BLACK);  
		        wifiNoteText.setTextColor(Color.BLACK);    
		        if(killAppsCheckBox.isChecked()) {
		        	killAppsText.setTextColor(Color.BLACK);  
		        }	        			        
		        if(bluetoothCheckBox.isChecked()) {
		        	bluetoothText.setTextColor(Color.BLACK);  
		        }
		        if(brightnessCheckBox.isChecked()) {
		        	brightnessText.setTextColor(Color.BLACK);  
		        }
		        if(standbyTimeCheckBox.isChecked()) {
		        	standbyTimeText.setTextColor(Color.BLACK);  	        			        
		        }
		        OptimizerSettings.setWifiSelected(true);
		        
		    }
		}
	};	
	
	OnCheckedChangeListener bluetoothCheckedListener = new OnCheckedChangeListener() 
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateTimeSaved();
			updateProcessingLabels();
			if (isChecked == false) {
		        bluetoothText.setTextColor(Color.GRAY); 
		        OptimizerSettings.setBluetoothSelected(false);
			}
		    else
		    {
		        bluetoothText.setTextColor(Color.BLACK);  

		        if(brightnessCheckBox.isChecked()) {
		        	brightnessText.setTextColor(Color.BLACK);  
		        }
		        if(standbyTimeCheckBox.isChecked()) {
		        	standbyTimeText.setTextColor(Color.BLACK);  	        			        
		        }
		        if(wifiCheckBox.isChecked()) {
		        	wifiText.setTextColor(Color.BLACK);  
		        	wifiNoteText.setTextColor(Color.BLACK);  
		        }
		        if(killAppsCheckBox.isChecked()) {
		        	killAppsText.setTextColor(Color.BLACK); 
		        }
		        OptimizerSettings.setBluetoothSelected(true);
		    }
		}
	};
	
	OnCheckedChangeListener brightnessCheckedListener = new OnCheckedChangeListener() 
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateTimeSaved();
			updateProcessingLabels();
			if (isChecked == false) {
		        brightnessText.setTextColor(Color.GRAY);
		        OptimizerSettings.setBrightnessSelected(false);
			}
		    else
		    {
		        brightnessText.setTextColor(Color.BLACK);  
		        if(bluetoothCheckBox.isChecked()) {
		        	bluetoothText.setTextColor(Color.BLACK);  
		        }
		        if(standbyTimeCheckBox.isChecked()) {
		        	standbyTimeText.setTextColor(Color.BLACK);  	        			        
		        }
		        if(wifiCheckBox.isChecked()) {
		        	wifiText.setTextColor(Color.BLACK);  
		        	wifiNoteText.setTextColor(Color.BLACK); 
		        }
		        if(killAppsCheckBox.isChecked()){
		        	killAppsText.setTextColor(Color.BLACK);  
		        }
		        OptimizerSettings.setBrightnessSelected(true);
		    }
		}
	};	
	
	OnCheckedChangeListener standbyTimeCheckedListener = new OnCheckedChangeListener() 
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateTimeSaved();
			updateProcessingLabels();
			// Unticking standby time also unticks and disables the save-and-skip box, so skipping
			// can only be saved while standby time is selected. Ticking standby time enables the
			// box again but does not tick it.
			if (isChecked == false) {
		        standbyTimeText.setTextColor(Color.GRAY);                           
		        saveAndSkipCheckBox.setChecked(false);    
		        saveAndSkipCheckBox.setEnabled(false);
		        OptimizerSettings.setStandbyTimeSelected(false);
			}
		    else
		    {
		        standbyTimeText.setTextColor(Color.BLACK);   		        
		        if(bluetoothCheckBox.isChecked()) {
		        	bluetoothText.setTextColor(Color.BLACK);  
		        }
		        if(brightnessCheckBox.isChecked()) {
		        	brightnessText.setTextColor(Color.BLACK);  	        			       
		        }
		        if(wifiCheckBox.isChecked()) {
		        	wifiText.setTextColor(Color.BLACK);  
		        	wifiNoteText.setTextColor(Color.BLACK);  
		        }
		        if(killAppsCheckBox.isChecked()) {
		        	killAppsText.setTextColor(Color.BLACK);  
		        }
		        saveAndSkipCheckBox.setEnabled(true);
		        OptimizerSettings.setStandbyTimeSelected(true);
		    }
		}
	};	
	
	/**
	 * Cancel, processing cancel and finish-continue all simply close the activity.
	 */
	Button.OnClickListener cancelClickListener = new Button.OnClickListener() 
	{
		public void onClick(View v) {
			finish();
		}
	};
	
	Button.OnClickListener continueClickListener = new Button.OnClickListener() 
	{
		public void onClick(View v) {
			startOptimization();
		}
	};
	
	Button.OnClickListener finishContinueClickListener = new Button.OnClickListener() 
	{
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Marks ApprovedAppsActivity as opened from this screen before starting it; this activity
	 * stays underneath it on the back stack.
	 */
	Button.OnClickListener addToApprovalClickListener = new Button.OnClickListener() 
	{
		public void onClick(View v) {
			ApprovedAppsActivity.setFromOptimizeActivity(true);
			startActivity(new Intent(getApplicationContext(), ApprovedAppsActivity.class));
		}
	};

    /**
     * Switches to the processing screen, records the current choices and launches a new
     * OptimizeTask with this activity. onCreate also calls it directly when the prepare screen is
     * disabled, and the boxes then hold the restored selections.
     */
    protected final void startOptimization() {
    	prepareLayout.setVisibility(View.GONE);
    	processingLayout.setVisibility(View.VISIBLE);
    	finishLayout.setVisibility(View.GONE);
    	TitleBar.setTitleBar((StartOptimizeActivity)this.context, 
    	R.string.optimize_processing_dialog_title, TitleBarMode.OTHER);
    	
    	// This flag can only be turned off here, never back on. When onCreate starts
    	// automatically, the skip box, which is never restored, is unticked, and without this
    	// guard that would turn the prepare screen back on.
    	if (OptimizerSettings.isPrepareScreenEnabled())
    	{
        	OptimizerSettings.setPrepareScreenEnabled(!saveAndSkipCheckBox.isChecked());
		}
    	// The selections are written again even though the listeners already stored them, so the
    	// stored state matches the boxes when no toggle happened.
    	OptimizerSettings.setKillAppsSelected(killAppsCheckBox.isChecked());
    	OptimizerSettings.setWifiSelected(wifiCheckBox.isChecked());
    	OptimizerSettings.setBluetoothSelected(bluetoothCheckBox.isChecked());
    	OptimizerSettings.setBrightnessSelected(brightnessCheckBox.isChecked());
    	OptimizerSettings.setStandbyTimeSelected(standbyTimeCheckBox.isChecked());
        // The saved set, which createSettings reads back, is replaced only when the skip box is
        // ticked; otherwise the previous saved set stays.
        if (saveAndSkipCheckBox.isChecked())
        {
            OptimizerSettings.setKillAppsSaved(killAppsCheckBox.isChecked());
            OptimizerSettings.setWifiSaved(wifiCheckBox.isChecked());
            OptimizerSettings.setBluetoothSaved(bluetoothCheckBox.isChecked());
            OptimizerSettings.setBrightnessSaved(brightnessCheckBox.isChecked());
            OptimizerSettings.setStandbyTimeSaved(standbyTimeCheckBox.isChecked());
	    }

    	optimizeTask = new OptimizeTask(this);
    	optimizeTask.execute();
    }

    // Switches from the processing screen to the finish summary.
    void showFinishLayout() {
        prepareLayout.setVisibility(View.GONE);
        processingLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        // Renumbers the action rows from the boxes as they are now, before the window is retitled
        // for the summary.
        updateProcessingLabels();
        TitleBar.setTitleBar((StartOptimizeActivity) this.context,
                R.string.start_optimize_summary, TitleBarMode.OTHER);
    }
     
    /**
     * Reveals the progress icon for an index from 1 to 10 and ignores any other index. Nothing in
     * this class hides an icon again, so revealed icons build up.
     */
    protected final void showProcessingIcon(int nIndex) {
        switch (nIndex)
        {
                case 1:
                    processingForeground1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    processingForeground2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    processingForeground3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    processingForeground4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    processingForeground5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                	processingForeground6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                	processingForeground7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                	processingForeground8.setVisibility(View.VISIBLE);
                    break;
                case 9:
                	processingForeground9.setVisibility(View.VISIBLE);
                    break;
                case 10:
                	processingForeground10.setVisibility(View.VISIBLE);
                    break;

        }
            
    }
    
    Button.OnClickListener processingCancelClickListener = new Button.OnClickListener() 
    {
		public void onClick(View v) {
			finish();
		}
	};
    
    /**
     * The orientation is locked and the manager obtained before super.onCreate. The custom title
     * feature is requested before setContentView, as Android requires, and its layout is set
     * afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtil.lockOrientation(this);
        optimizerManager = OptimizerManager.getInstance(this.getApplicationContext());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.start_optimize_activity);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, 
                R.string.start_optimize, TitleBarMode.OTHER);
        
        prepareLayout = (RelativeLayout) findViewById(R.id.rl_prepare_optimize);
        prepareLayout.setVisibility(View.VISIBLE);
        hoursValueText = (TextView) findViewById(R.id.tv_remainTimeToUse_hour_input);
        hoursUnitText = (TextView) findViewById(R.id.tv_remainTimeToUse_hour);
        minutesValueText = (TextView) findViewById(R.id.tv_remainTimeToUse_minute_input);
        minutesUnitText = (TextView) findViewById(R.id.tv_remainTimeToUse_minute);
        continueButton = (Button) findViewById(R.id.bt_continue);
        Button addToApprovalButton = (Button) findViewById(R.id.btn_add_to_approved);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        
        killAppsRow = (LinearLayout) findViewById(R.id.ll_prepare_kill_apps);
        killAppsCheckBox = (CheckBox) findViewById(R.id.cb_prepare_kill_apps);
        // Each box is set from settings before its listener is attached, so restoring state fires
        // no listener. Otherwise updateTimeSaved and updateProcessingLabels would run before
        // timeSavedText and the processing views are looked up.
        killAppsCheckBox.setChecked(OptimizerSettings.isKillAppsSelected());
        killAppsRow.setOnClickListener(killAppsRowClickListener);
        killAppsCheckBox.setOnCheckedChangeListener(killAppsCheckedListener);
        
        wifiRow = (LinearLayout) findViewById(R.id.ll_prepare_wifi);
        wifiCheckBox = (CheckBox) findViewById(R.id.cb_prepare_wifi);
        wifiCheckBox.setChecked(OptimizerSettings.isWifiSelected());
        wifiRow.setOnClickListener(wifiRowClickListener);
        wifiCheckBox.setOnCheckedChangeListener(wifiCheckedListener);

        bluetoothRow = (LinearLayout) findViewById(R.id.ll_prepare_bluetooth);
        bluetoothCheckBox = (CheckBox) findViewById(R.id.cb_prepare_bluetooth);
        bluetoothCheckBox.setChecked(OptimizerSettings.isBluetoothSelected());
        bluetoothRow.setOnClickListener(bluetoothRowClickListener);
        bluetoothCheckBox.setOnCheckedChangeListener(bluetoothCheckedListener);

        brightnessRow = (LinearLayout) findViewById(R.id.ll_prepare_brightness);
        brightnessCheckBox = (CheckBox) findViewById(R.id.cb_prepare_brightness);
        brightnessCheckBox.setChecked(OptimizerSettings.isBrightnessSelected());
        brightnessRow.setOnClickListener(brightnessRowClickListener);
        brightnessCheckBox.setOnCheckedChangeListener(brightnessCheckedListener);

        standbyTimeRow = (LinearLayout) findViewById(R.id.ll_prepare_standby_time);
        standbyTimeCheckBox = (CheckBox) findViewById(R.id.cb_prepare_standby_time);
        standbyTimeCheckBox.setChecked(OptimizerSettings.isStandbyTimeSelected());
        standbyTimeRow.setOnClickListener(standbyTimeRowClickListener);
        standbyTimeCheckBox.setOnCheckedChangeListener(standbyTimeCheckedListener);
        
        saveAndSkipRow = (LinearLayout) findViewById(R.id.ll_prepare_save_and_skip);
        saveAndSkipCheckBox = (CheckBox) findViewById(R.id.cb_prepare_save_and_skip);
        saveAndSkipRow.setOnClickListener(saveAndSkipRowClickListener);

        timeSavedText = (TextView) findViewById(R.id.text_time_to_saved);
        
        addToApprovalButton.setOnClickListener(addToApprovalClickListener);
        continueButton.setOnClickListener(continueClickListener);

        killAppsText = (TextView) findViewById(R.id.text_kill_apps);
        wifiText = (TextView) findViewById(R.id.text_wifi);
        wifiNoteText = (TextView) findViewById(R.id.text_wifi_note);
        bluetoothText = (TextView) findViewById(R.id.text_bluetooth);
        brightnessText = (TextView) findViewById(R.id.text_brightness);
        standbyTimeText = (TextView) findViewById(R.id.text_standby_time);

        // start set multi language content
        killAppsText.setVisibility(View.VISIBLE);
        wifiText.setVisibility(View.VISIBLE);
        bluetoothText.setVisibility(View.VISIBLE);
        brightnessText.setVisibility(View.VISIBLE);
        standbyTimeText.setVisibility(View.VISIBLE);

        // Labels are loaded once into fields so updateProcessingLabels can reuse them when
        // numbering rows.
        killAppsLabel = getString(R.string.string_kill_apps);
        wifiLabel = getString(R.string.string_wifi);
        wifiNoteLabel = getString(R.string.string_wifi_note);
        bluetoothLabel = getString(R.string.string_bluetooth);
        brightnessLabel = getString(R.string.string_brightness);
        standbyTimeLabel = getString(R.string.string_standby_time_15s);
        
        killAppsText.setText(killAppsLabel);
        wifiText.setText(wifiLabel);
        wifiNoteText.setText(wifiNoteLabel);
        bluetoothText.setText(bluetoothLabel);
        brightnessText.setText(brightnessLabel);
        standbyTimeText.setText(standbyTimeLabel);
        // end set multi language content
        
        changeSummaryPercentText = (TextView) findViewById(R.id.text_change_summary_percent);

        // Shows the result's change percent with a literal percent sign, so 12 becomes "12%", and
        // 0 when there is no result.
        changeSummaryPercentText.setText(String.format("%d%%", optimizeResult == null ? 0 : optimizeResult.getChangePercent()));
        
        processingLayout = (RelativeLayout) findViewById(R.id.rl_optimize_processsing);
        processingLayout.setVisibility(View.GONE);
        Button processingCancelButton = (Button) findViewById(R.id.bt_optimize_processsing_cancel);
        processingCancelButton.setOnClickListener(processingCancelClickListener);
        processingForeground1 = (ImageView) findViewById(R.id.iv_processing_foreground_1);
        processingForeground2 = (ImageView) findViewById(R.id.iv_processing_foreground_2);
        processingForeground3 = (ImageView) findViewById(R.id.iv_processing_foreground_3);
        processingForeground4 = (ImageView) findViewById(R.id.iv_processing_foreground_4);
        processingForeground5 = (ImageView) findViewById(R.id.iv_processing_foreground_5);
        processingForeground6 = (ImageView) findViewById(R.id.iv_processing_foreground_6);
        processingForeground7 = (ImageView) findViewById(R.id.iv_processing_foreground_7);
        processingForeground8 = (ImageView) findViewById(R.id.iv_processing_foreground_8);
        processingForeground9 = (ImageView) findViewById(R.id.iv_processing_foreground_9);
        processingForeground10 = (ImageView) findViewById(R.id.iv_processing_foreground_10);
        
        finishLayout = (RelativeLayout) findViewById(R.id.rl_optimize_finish);
        finishLayout.setVisibility(View.GONE);
        Button finishContinueButton = (Button) findViewById(R.id.bt_optimize_finish_continue);
        finishContinueButton.setOnClickListener(finishContinueClickListener);
        
        processingKillAppsText = (TextView) findViewById(R.id.text_processing_kill_apps);
        processingWifiText = (TextView) findViewById(R.id.text_processing_wifi);
        processingBluetoothText = (TextView) findViewById(R.id.text_processing_bluetooth);
        processingBrightnessText = (TextView) findViewById(R.id.text_processing_brightness);
        processingStandbyTimeText = (TextView) findViewById(R.id.text_processing_standby_time);
        
        processingKillAppsRow = (LinearLayout) findViewById(R.id.ll_processing_kill_apps);
        processingWifiRow = (LinearLayout) findViewById(R.id.ll_processing_wifi);
        processingBluetoothRow = (LinearLayout) findViewById(R.id.ll_processing_bluetooth);
        processingBrightnessRow = (LinearLayout) findViewById(R.id.ll_processing_brightness);
        processingStandbyTimeRow = (LinearLayout) findViewById(R.id.ll_processing_standby_time);
        
        // With the prepare screen disabled, the flow jumps straight to processing and the forecast
        // is never computed. Otherwise the forecast is computed once here, which also sets the
        // continue button's starting state.
        if (!OptimizerSettings.isPrepareScreenEnabled())
        {
            startOptimization();
        }
        else
        {
            updateTimeSaved();
        }
    }

    /**
     * The destroy, pause and resume overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The close check runs before super.onStart, and super.onStart is still called after finish()
     * because Android requires the superclass call in every onStart.
     */
    @Override
    protected void onStart() {
    	if (OptimizerSettings.shouldCloseOptimizeScreen())
		{
			finish();
		}
        
        super.onStart();
    }
}
