/*
 * Coordinates registered actions so that at most one is current. Each action added with addAction
 * reports back through the ActionListener callbacks. The manager keeps the higher-priority applied
 * action as current and a single displaced or losing action as pending, pausing the pending one.
 * start, resume, pause and stopAll drive every registered action. The current action's name and
 * the auto-delay flag are written to ModeSettings, which lets start restore the same current
 * action. A RuntimeListener hears onStart when an action becomes current with none before it, and
 * onStop when the current action is released with nothing pending to take over.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionManager implements ActionListener
{

    private static final String TAG = LogTag.getTag(ActionManager.class);

    /**
     * Every iteration and add synchronizes on this list itself.
     */
    private List actions = new ArrayList(2);

    private RuntimeListener runtimeListener;

    /**
     * There is only one pending slot, so a newly displaced or losing action overwrites whatever
     * was pending before.
     */
    private Action currentAction;
    private Action pendingAction;

    /**
     * Loaded from settings in start; setDelayed also persists any change.
     */
    private volatile boolean delayed;

    private volatile boolean running = false;

    private ModeSettings settings;
    
    public ActionManager(ModeSettings settings) {
        this.settings = settings;
    }

    /**
     * Through setCurrent this also stores an empty action name in settings.
     */
    private synchronized void clearCurrent(){
        setCurrent(null);
        pendingAction = null;
    }
    
    /**
     * Stores the current action's name, or an empty string for none; start compares this stored
     * name with each action's getName.
     */
    private void setCurrent(Action newAaction){
        currentAction = newAaction;        
        if(currentAction != null){
            settings.setCurrentActionType(currentAction.getName()); 
            if(DebugFlags.debugEnabled){
                Log.d(TAG, "current action changed to:" + currentAction.getName());
            }
        }else{
            settings.setCurrentActionType(""); 
            if(DebugFlags.debugEnabled){
                Log.d(TAG, "no current action");
            }            
        }
    }
    
    private void loadDelay() {
        delayed = settings.isAutoDelay();
        if(DebugFlags.debugEnabled){
            Log.d(TAG, "init settings, delay:" + delayed);
        }
    }
    
    /**
     * Unlike pause, this does not clear currentAction or pendingAction.
     */
    public void stopAll() {
        Iterator it;
        synchronized (actions) {
            it = actions.iterator();
            while(it.hasNext()){
                ((Action)it.next()).stop();
            }
        }
        running = false;
        if(DebugFlags.debugEnabled){
        	Log.d(TAG, "runtime stop");
        }
    }

    @Override
    public void onActionApplied(Action action) {
        boolean changeState = false;
        Action pending;
        // Applied notifications that arrive while running is false are ignored completely.
        if(running){            
            synchronized(this) {
                // If the action is already current, nothing happens. If a current action exists
                // and has priority equal or higher, the new action only becomes pending. Otherwise
                // the new action takes over, the old current becomes pending, and delay is turned
                // off. For example, two actions of priority 2 do not displace each other.
                if (currentAction == action) {
                    return;
                } else if(currentAction != null && action.getPriority() <= currentAction.getPriority()){
                    pendingAction = action;
                } else {
                    pendingAction = currentAction;
                    setCurrent(action);
                    changeState = true;
                    setDelayed(false);                
                }
                pending = pendingAction;
            }
            if(changeState){                
                // onStart fires only when there was no previous current action, so a takeover
                // between two actions does not signal the runtime listener again.
                if (pending == null && runtimeListener != null) {
                    runtimeListener.onStart();
                    if(DebugFlags.debugEnabled){
                    	Log.d(TAG, "runtime start change");
                    }
                }
            }
            if(pending != null){
                if(DebugFlags.debugEnabled){
                	Log.d(TAG, "last action pause:" + pending.getName());
                }
                // The pause runs after the lock is released. When the newly applied action lost on
                // priority, the action paused is that one itself.
                pending.pause();
            }           
        }
    }

    public void setRuntimeListener(RuntimeListener listener) {
        runtimeListener = listener;
    }

    /**
     * Resets current and pending and sets running before restoring state. The action whose name
     * matches the stored name is marked applied and becomes current directly, without setCurrent,
     * so the stored name is not rewritten.
     */
    public void start(boolean enableNext) {
        if(DebugFlags.debugEnabled){
        	Log.d(TAG, "runtime start");
        }
        currentAction = null;
        pendingAction = null;
        running = true;
        Action current = null;
        String name = settings.getCurrentActionType();
        loadDelay();
        Iterator it;
        synchronized (actions) {
            it = actions.iterator();
            while(it.hasNext()){
                 Action tmp = (Action)it.next();
                // If several actions share the stored name, the last match wins.
                if (name.equals(tmp.getName()) ) {
                    current = tmp;
                    current.setApplied(true);
                    currentAction = current;
                    if(DebugFlags.debugEnabled){
                        Log.d(TAG, "current action:" + currentAction.getName());
                    }
                }                
            }
            
            // Every other action is started first and the restored current action last, each with
            // the loaded delay flag.
            current = currentAction;
            it = actions.iterator();
            while (it.hasNext()) {
                Action action = (Action)it.next();
                if (action != current) {
                    action.start(enableNext, delayed);
                }
            }
            if (current != null) {
                current.start(enableNext, delayed);
            }
        }
    }

    /**
     * Turns delay on (and persists it), then resumes every action with auto set to true.
     */
    public void resume() {
        if(DebugFlags.debugEnabled){
        	Log.d(TAG, "runtime resume");
        }
        running = true;
        setDelayed(true);
        Iterator it;
        synchronized(actions) {
            it = actions.iterator();
            while(it.hasNext()){
                ((Action)it.next()).resume(true);            
            }
        }  
    }

    @Override
    public void onActionReleased(Action action) {
        Action action2 = null;
        boolean toNotify = false;
        if(running){
            synchronized(this) {               
                // Released notifications are ignored while running is false or while no action is
                // current.
                if(currentAction == null){
                    return;
                }
                
                // Only releasing the current action changes state. Releasing the pending action
                // leaves it in pendingAction.
                if (currentAction == action) {
                    setCurrent(pendingAction);
                    pendingAction = null;
                    toNotify = true;
                    action2 = currentAction;
                }                
            }
            if(action2 != null){
                if(DebugFlags.debugEnabled){
                    Log.d(TAG, "last action resume:" + currentAction.getName());
                }
                // The promoted pending action is resumed with auto set to false, so it is not
                // delayed.
                action2.resume(false);
            }else if(toNotify){                
                if (runtimeListener != null) {
                    runtimeListener.onStop();
                    if(DebugFlags.debugEnabled){
                    	Log.d(TAG, "runtime stop change");
                    }
                }
            }  
        }
    }

    /**
     * Settings are written only when the value actually changes.
     */
    public synchronized void setDelayed(boolean enable) {
        if (delayed != enable) {
            delayed = enable;  
            settings.setAutoDelay(enable); 
        }
    }
    
    /**
     * Each action is paused and marked not applied. After that, running is cleared and both the
     * current and pending slots are emptied, together with the stored name.
     */
    public void pause() {
        Iterator it;
        synchronized (actions) {
            it = actions.iterator(); 
            while(it.hasNext()){
                Action tmp = (Action)it.next();                
                tmp.pause();
                tmp.setApplied(false);               
            }           
        }
        running = false;   
        clearCurrent();
        if(DebugFlags.debugEnabled){
        	Log.d(TAG, "runtime pause");
        }
    }

    public void addAction(Action action) {
        // The manager becomes the action's listener, and the ModeSettings object serves as its
        // Clock.
        action.addListener(this);
        action.setClock(settings);
        synchronized (actions) {
            actions.add(action);
        }
    }   
}
