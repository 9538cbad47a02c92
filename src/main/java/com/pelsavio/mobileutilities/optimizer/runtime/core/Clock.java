/*
 * Holds one long time value; ActionManager gives each action its ModeSettings as this clock.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

public interface Clock
{
    void setTime(long time);

    long getTime();
}
