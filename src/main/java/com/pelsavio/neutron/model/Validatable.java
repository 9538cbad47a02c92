package com.pelsavio.neutron.model;

/**
 * Parameters of a task; TaskProvider runs a task only when its parameters are valid.
 */
public interface Validatable {
    /**
     * When this returns false, the task is not run.
     */
    boolean isValid();
}
