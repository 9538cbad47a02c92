/*
 * States a task moves through; rows store them by name, and loadTasks reads them back with
 * valueOf.
 */
package com.pelsavio.neutron.scheduler;

public enum TaskState {
    Waiting, Running, Canceled, Paused
}
