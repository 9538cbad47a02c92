/*
 * Lazily creates one battery manager that builds the power-hog, smart-mode and phone-only helpers,
 * enables the licensed mode and binds to OptimizerService. Battery queries go to the bound
 * service. While service is null, before the connection arrives or after a disconnect, they return
 * defaults: an empty estimate, 0 or null. Listeners added before binding are queued in
 * pendingListeners, and BatteryServiceConnection flushes them on connect. Removal and refresh are
 * simply dropped while unbound. finalize unbinds and disables the mode.
 */
package com.pelsavio.mobileutilities.optimizer.mode;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryListener;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryTimeEstimate;
import com.pelsavio.mobileutilities.optimizer.phoneonly.PhoneOnlyController;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.PowerHogManager;
import com.pelsavio.mobileutilities.optimizer.runtime.core.SmartModeManager;
import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;

import java.util.ArrayList;
import java.util.List;

public class BatteryModelManager {
    /**
     * Package-visible so BatteryServiceConnection logs under the same tag.
     */
    static final String tag = LogTag.getTag(BatteryModelManager.class);
    private static BatteryModelManager instance = null;
    private Context context = null;
    private ActivityManager activityManager = null;
    private PowerHogManager powerHogManager = null;
    private NotificationManager notificationManager = null;
    private PhoneOnlyController powerModel;
    private SmartModeManager modelService;
    /**
     * Guarded by synchronizing on the list itself, both here and in BatteryServiceConnection.
     */
    ArrayList pendingListeners = new ArrayList();
    /**
     * The connection holds a back-reference to this manager and writes its service field.
     */
    private ServiceConnection connection = new BatteryServiceConnection(this);
    /**
     * True only when bindService returned true; it prevents a second bind and skips unbinding when
     * nothing is bound.
     */
    private boolean bound = false;
    /**
     * Package-visible because only BatteryServiceConnection sets and clears it.
     */
    OptimizerService service = null;

    @Override
    protected void finalize() throws Throwable {
        // Teardown runs only while instance is set, and clearing instance makes the next
        // getInstance build a new manager.
        if (instance != null) {
            Log.d(tag, "BatteryModelImp destroyed...");
            unbindService();
            modelService.disableModeWithLicense();
            powerModel.release();
            instance = null;
        }
        super.finalize();
    }

    /**
     * Only the first call's ctx is used; later calls return the existing manager and ignore their
     * argument.
     */
    public static BatteryModelManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new BatteryModelManager(ctx);
        }
        return instance;
    }

    private BatteryModelManager(Context ctx) {
        this.context = ctx;
        // "notification" and "activity" are the values of Context.NOTIFICATION_SERVICE and
        // Context.ACTIVITY_SERVICE.
        this.notificationManager = ((NotificationManager) this.context
                .getSystemService("notification"));
        this.activityManager = ((ActivityManager) this.context
                .getSystemService("activity"));
        this.powerHogManager = new PowerHogManager(ctx);
        this.modelService = new SmartModeManager(ctx);
        // PhoneOnlyController receives modelService, so modelService must be created first; the
        // controller is initialised before the mode is enabled.
        this.powerModel = new PhoneOnlyController(ctx, this.modelService);
        this.powerModel.init();
        this.modelService.enableModeWithLicense();
        // Binding comes last, and the service only becomes available later, when Android delivers
        // onServiceConnected.
        bindService();
    }

    public List getPowerHogList(boolean these) {
        return this.powerHogManager.getPowerHogList(these);
    }

    public void bindService() {
        if (!this.bound) {
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
            // running.
            this.bound = this.context
                    .bindService(new Intent(this.context, OptimizerService.class),
                            this.connection, 1);

            Log.d(tag, "doBindService " + String.valueOf(this.bound));
        }
    }

    public void unbindService() {
        if (this.bound) {
            try {
                this.context.unbindService(this.connection);
                // bound is cleared only when unbinding succeeds; on an exception it stays true, so
                // a later call tries again.
                this.bound = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(tag, "doUnbindService");
        }
    }

    public BatteryTimeEstimate getBatteryStatus(int these) {
        // With no service, this returns a freshly constructed, empty estimate instead of null.
        return service != null ? service.getBatteryHistory(these) : new BatteryTimeEstimate();
    }

    public long getRemainingTime() {
        return service != null ? service.getBatteryLevel() : 0;
    }

    public long getStandbyTime() {
        return service != null ? service.getBatteryDuration() : 0;
    }

    public BatterySample getBatteryModelState() {
        // Unlike the other queries, this returns null while unbound, so callers must check for it.
        return service != null ? service.getBatteryState() : null;
    }

    public long getBatteryDuration(int these) {
        return service != null ? service.getBatteryStat(these) : 0;
    }

    public void killBackgroundProcess(String these) {
        // Android requires the KILL_BACKGROUND_PROCESSES permission for this call.
        this.activityManager.killBackgroundProcesses(these);
    }

    public void addBatteryChangeListener(BatteryListener these) {
        if (this.service != null) {
            this.service.addBatteryListener(these);
            Log.i(tag, "ModeImp addBatteryChangeListener success");
        } else {
            synchronized (this.pendingListeners) {
                // A queued listener is registered by BatteryServiceConnection once the service
                // connects.
                this.pendingListeners.add(these);
            }
            Log.d(tag, "service is not ready, ModeImp addBatteryChangeListener queue");
        }
    }

    public void removeBatteryChangeListener(BatteryListener these) {
        // While unbound, removal does nothing, and a listener still in pendingListeners is
        // registered anyway on connect.
        if (this.service != null) {
            this.service.removeBatteryListener(these);
        }
    }

    public void refresh() {
        if (this.service != null) {
            this.service.resetBatteryStats();
        }
    }

    public PhoneOnlyController getPowerModel() {
        return this.powerModel;
    }

    public SmartModeManager getModelManager() {
        return this.modelService;
    }
}
