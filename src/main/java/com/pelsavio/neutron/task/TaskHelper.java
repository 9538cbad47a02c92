/*
 * Declares a class with no fields or methods.
 */
package com.pelsavio.neutron.task;

public class TaskHelper {
}
