/*
 * A ModeController subclass that makes phone-only results and tasks. The mode result is a
 * PhoneOnlyStatus built on the shared prefs. The brightness and timeout tasks take their targets
 * from the controller's settings, and a configured value of 0 keeps each task's default:
 * brightness 60 and a timeout of 15000.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.runtime.core.ModeController;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeTask;

public class TaskFactory extends ModeController
{
    private Context context;
    private final PhoneOnlyPrefs prefs;

    public TaskFactory(Context context, PhoneOnlyPrefs prefs) {
        super(context);
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    protected void createModeResult()
    {
        // Creating the PhoneOnlyStatus clears the persisted restore flags.
        this.modeResult = new PhoneOnlyStatus(this.prefs);
    }

    @Override
    public OptimizeTask createChangeBrightnessTask() {
        BrightnessTask task = new BrightnessTask(this.context, this.modeResult, this.prefs);
        int brightnessValue = this.settings.getScreenBrightness();
        // A configured value of 0 leaves the default of 60; any other value is treated as a
        // percentage and converted to a device brightness level.
        if (brightnessValue != 0) {
            task.setTargetBrightness(DeviceSettings.percentToBrightness(brightnessValue));
        }
        return task;
    }

    @Override
    public OptimizeTask createChangeScreenTimeoutTask() {
        TimeoutTask task = new TimeoutTask(this.context, this.modeResult, this.prefs);
        int screenStandbyValue = this.settings.getScreenStandbyValue();
        // A standby value of 0 keeps TimeoutTask's default of 15000.
        if (screenStandbyValue != 0) {
            task.setTargetTimeout(screenStandbyValue);
        }
        return task;
    }
}
