/*
 * Runs the phone-only mode lifecycle. init builds ScheduleSettings and TaskFactory and registers
 * this object as the SmartModeManager's ModeVisitor. It starts the controller when license feature
 * 3 is unlocked and subscribes to later license changes. getModeResult turns the mode on: it
 * persists the flag, notifies listeners, shows the notification and starts the tasks.
 * getModeReport turns the mode off and runs PhoneOnlyRestorer against the saved prefs.
 * Restore-action flags are stored through PhoneOnlyPrefs, and init must run before start or the
 * mode methods, because they use the TaskFactory it creates.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.runtime.core.ModeVisitor;
import com.pelsavio.mobileutilities.optimizer.runtime.core.RestoreAction;
import com.pelsavio.mobileutilities.optimizer.runtime.core.ScheduleSettings;
import com.pelsavio.mobileutilities.optimizer.runtime.core.SmartModeManager;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhoneOnlyController implements ModeVisitor {
	private static final String TAG = LogTag.getTag(PhoneOnlyController.class);
    private TaskFactory taskFactory;
    private ScheduleSettings stateSource;

    /**
     * Volatile, because getModeReport reads it without holding the object lock.
     */
    private volatile boolean started = false;

    /**
     * Guarded by synchronizing on the list itself in the add, remove and notify paths.
     */
    private List listeners = new ArrayList();
    Context context;
    private final PhoneOnlyPrefs prefs;

    private volatile boolean enabled;

    private SmartModeManager callback;

    public PhoneOnlyController(Context context, SmartModeManager callback)
    {
    	this.context = context;
    	this.prefs = new PhoneOnlyPrefs();

    	// Read from persisted prefs, so mode state survives a process restart.
    	this.enabled = this.prefs.isPhoneOnlyMode();

    	this.callback = callback;
    }

    private void showNotification()
    {
    	NotificationHelper.showNotification(this.context);
    }

    private void cancelNotification()
    {
    	NotificationHelper.cancelNotification(this.context);
    }

    private void setupTasks()
    {
    	this.stateSource = new ScheduleSettings(this.context);

    	this.taskFactory = new TaskFactory(this.context, this.prefs);
    	this.taskFactory.initModeSettings(this.stateSource);

    	this.callback.setModeVisitor(this);
    }

	public synchronized void start()
	{
		this.started  = true;

		// Shows the notification and schedules tasks only when the mode was already on, for
		// example when it was persisted from an earlier run.
		if (this.enabled)
    	{
    		this.showNotification();
        	this.taskFactory.schedule();
    	}
	}

	public void addListener(StateListener l)
	{
		synchronized (this.listeners) {
    		this.listeners.add(l);
    	}
	}

	@Override
	public void setRestoreAction(RestoreAction action, boolean enable)
	{
		// RestoreAction values not listed leave prefs unchanged.
		switch (action)
		{
		case WIFI:
			this.prefs.setOriginWifi(enable);
			break;
		case BLUETOOTH:
			this.prefs.setOriginBluetooth(enable);
			break;
		case MOBILEDATA:
			this.prefs.setOrigin3g(enable);
			break;
		case AUTOSYNC:
			this.prefs.setOriginAutosync(enable);
			break;
		default:
			break;
		}
	}

	@Override
	public void saveSettings(ScheduleSettings setting)
	{
		this.stateSource = setting;
    	// The same settings object is later handed to PhoneOnlyRestorer in getModeReport.
    	this.taskFactory.initModeSettings(this.stateSource);
	}

	protected void notifyEnabledChanged(boolean newState)
    {
    	// Does nothing when the state is unchanged, so repeated calls neither rewrite prefs nor
    	// notify listeners again.
    	if (this.enabled != newState)
    	{
    		this.enabled = newState;
    		this.prefs.setPhoneOnlyMode(newState);

    		// Listeners are called while the list lock is held.
    		synchronized (this.listeners) {
    			for(Iterator iter = this.listeners.iterator(); iter.hasNext();) {
        			StateListener l = (StateListener)iter.next();
        			l.onEnabledChanged(newState);
        		}
    		}
    	}
    }

	@Override
	public boolean hasRestoreAction(RestoreAction action)
	{
		// Actions without a case report false.
		boolean ret = false;
		switch (action)
		{
		case WIFI:
			ret = this.prefs.isOriginWifi();
			break;
		case BLUETOOTH:
			ret = this.prefs.isOriginBluetooth();
			break;
		case MOBILEDATA:
			ret = this.prefs.isOrigin3g();
			break;
		case AUTOSYNC:
			ret = this.prefs.isOriginAutosync();
			break;
		default:
			break;
		}
		return ret;
	}

    public synchronized void stop()
    {
    	// Only clears the flag; the notification, scheduled tasks and enabled state stay as they
    	// are.
    	this.started = false;
	}

    public void removeListener(StateListener l)
    {
    	synchronized (this.listeners) {
    		this.listeners.remove(l);
    	}
    }

    public void init()
    {
    	this.setupTasks();

    	LicenseManager licenseManager = LicenseManager.getInstance(this.context);
    	// The listener is registered after the first start check, so later license changes call
    	// start or stop through ChangeListener.
    	if (!licenseManager.isFeatureLocked(3))
    	{
    		this.start();
    	}
    	licenseManager.addListener(new ChangeListener(this), 3);
    }

    public void release()
    {
    	this.stop();
    	LicenseManager.getInstance(this.context).removeListener(3);
    }

    /**
     * Delegates to the callback; synchronized serializes the call with start and stop.
     */
    public synchronized OptimizeRecord getStatus()
    {
    	return this.callback.startModeManually();
    }

    public synchronized PhoneOnlyState getPhoneStatus()
    {
    	return this.callback.stopModeManually();
    }

    public boolean isEnabled()
    {
    	return this.enabled;
    }

    @Override
	public ScheduleSettings getSettings() {
		return this.stateSource;
	}

    @Override
	public OptimizeRecord getModeResult()
    {
    	OptimizeRecord ret = null;
    	// The mode starts only if it is not yet enabled. Otherwise an empty record is returned.
    	if (!this.enabled)
    	{
    		// Order matters: the enabled flag is persisted and listeners are told before the tasks
    		// start.
    		this.notifyEnabledChanged(true);
    		this.showNotification();
    		ret = this.taskFactory.startMode();
    	}
    	else
    	{
    		// An already enabled mode returns an empty record instead of starting twice.
    		ret = new OptimizeRecord();
    	}
    	return ret;
    }

	@Override
	public PhoneOnlyState getModeReport()
	{
		PhoneOnlyState ret = null;
		// Teardown runs when either flag is set; for example, started true and enabled false still
		// restores.
		if (this.started || this.enabled)
		{
			this.cancelNotification();
			this.notifyEnabledChanged(false);
	    	this.taskFactory.stopMode();

	    	// The restorer reads the flags saved while the mode ran and uses stateSource for the
	    	// brightness and timeout targets.
	    	PhoneOnlyRestorer restorer = new PhoneOnlyRestorer(this.context, this.prefs);
	    	restorer.setStatus(this.stateSource);
	    	ret = restorer.restoreAll();
		}
		else
		{
			// Returns a fresh state with every item false, so hasAnyChange is false.
			ret = new PhoneOnlyState(this.prefs);
		}
		return ret;
	}

	@Override
	public boolean isModeActive()
	{
		return this.enabled;
	}
}
