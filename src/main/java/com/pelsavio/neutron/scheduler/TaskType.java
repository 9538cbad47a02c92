/*
 * Picks the worker pool a task runs in; each constant's ordinal indexes the scheduler's pool
 * array.
 */
package com.pelsavio.neutron.scheduler;

public enum TaskType {
    PRIORITY, UPLOAD, DOWNLOAD, MISC
}
