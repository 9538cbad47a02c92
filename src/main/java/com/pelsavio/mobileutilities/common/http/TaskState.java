/*
 * Lifecycle of a RetryableTask; Executed blocks another execute call.
 */
package com.pelsavio.mobileutilities.common.http;

public enum TaskState{
    Ready, Executing, Executed, Retrying
}
