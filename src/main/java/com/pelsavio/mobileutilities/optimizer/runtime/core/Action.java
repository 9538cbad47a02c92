/*
 * Contract for a runtime action that ActionManager starts, pauses, resumes and stops, ranking
 * actions by priority and restoring the current one by name.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

public interface Action
{
    void start(boolean startNextAction, boolean delay);

    void resume(boolean auto);

    void pause();
    
    void stop();

    void setClock(Clock clock);

    void addListener(ActionListener listener);

    String getName();

    int getPriority();

    void setApplied(boolean applied);
}
