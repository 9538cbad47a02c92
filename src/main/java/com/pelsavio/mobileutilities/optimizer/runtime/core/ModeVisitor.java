/*
 * Callback SmartModeManager uses to read the mode's record, settings, report and active state, and
 * to set or query the four restore flags.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import com.pelsavio.mobileutilities.optimizer.phoneonly.PhoneOnlyState;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

public interface ModeVisitor {
    
    OptimizeRecord getModeResult();

    void saveSettings(ScheduleSettings settings);

    ScheduleSettings getSettings();

    PhoneOnlyState getModeReport();

    boolean hasRestoreAction(RestoreAction action);

    boolean isModeActive();
    
    void setRestoreAction(RestoreAction action, boolean restore);
    
}
