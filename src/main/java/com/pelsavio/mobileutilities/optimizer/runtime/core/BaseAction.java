/*
 * Shared lifecycle for actions. start marks the action started and optionally resumes it. resume
 * unpauses and calls the subclass's startAction. pause releases resources without telling
 * listeners. stop releases resources and, if the action was applied, clears applied and fires
 * onActionReleased. Subclasses supply startAction, apply, canApply and release, and they report
 * changes through notifyApplied and notifyReleased.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseAction implements Action
{
    private static final String TAG = LogTag.getTag(BaseAction.class);

    /**
     * active means the subclass holds its resources; applied means its effect is in force. paused
     * starts true, so nothing reacts before the first resume.
     */
    protected volatile boolean active = false;
    protected volatile boolean applied = false;
    private volatile boolean started = false;
    protected volatile boolean paused = true;
    protected Clock clock;

    private List listeners = new ArrayList();

    protected Context context;

    protected BaseAction(Context context) {
        this.context = context;
    }

    /**
     * Listeners are told about a release only if the action was applied, so repeated clean-ups
     * notify at most once.
     */
    private void cleanUp() {
        if (applied) {
            setApplied(false);
            notifyReleased();
        }
        release();
    }

    protected void onSettingsChanged() {
        // The action reacts only if it is started and not paused. If it may apply and is active,
        // it re-applies; if it may apply but is inactive, it starts without delay; if it may not
        // apply, it releases and notifies.
        if (started && paused == false) {
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, getName() + " action settings changed");
            }
            if (canApply()) {
                if (active) {
                    apply();
                } else {
                    startAction(false);
                }
            } else {
                cleanUp();
            }
        }
    }

    @Override
    public void setClock(Clock clk) {
        clock = clk;
    }
    
    @Override
    public void addListener(ActionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void resume(boolean auto) {
        if (started) {
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, getName() + " action resume");
            }
            paused = false;
            startAction(auto);
            // If startAction left the action inactive (for example, because canApply is false)
            // while it was still marked applied, listeners hear a release.
            if (active == false && applied) {
                setApplied(false);
                notifyReleased();
            }
        }
    }

    @Override
    public void start(boolean startNextAction, boolean delay) {
        if(DebugFlags.debugEnabled){
        	Log.d(TAG, getName() + " action start");
        }
        started = true;
        // With startNextAction false, the action is only marked started and waits for a later
        // resume.
        if (startNextAction) {
            resume(delay);
        }
    }

    @Override
    public void stop() {
        if(DebugFlags.debugEnabled){
        	Log.d(TAG, getName() + " action stop");
        }
        cleanUp();
        started = false;
    }

    protected abstract void startAction(boolean delay);
    
    @Override
    public void pause() {
        if(DebugFlags.debugEnabled){
        	Log.d(TAG, getName() + " action pause");
        }
        paused = true;
        release();
    }

    @Override
    public synchronized void setApplied(boolean isApplied) {
        applied = isApplied;
    }

    protected abstract void apply();

    protected abstract boolean canApply();

    protected abstract void release();

    /**
     * Listeners are called while the listener list is locked.
     */
    protected void notifyApplied() {
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()){
                ((ActionListener)it.next()).onActionApplied(this);
            }
        }
    }

    protected void notifyReleased() {
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()){
                ((ActionListener)it.next()).onActionReleased(this);
            }
        }
    }
}
