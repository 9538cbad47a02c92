/*
 * Creates report tasks by reflection from a map of simple class names to classes. Only
 * Collector_General is registered, so any other key yields null.
 */
package com.pelsavio.mobileutilities.common.supporttool.task;

import com.pelsavio.mobileutilities.common.supporttool.task.report.ReportTask;

import java.util.HashMap;
import java.util.Map;

public class TaskFactory {
    private static Map taskClasses = new HashMap();
    private static String lock = "lock";

    static {
        taskClasses.put(Collector_General.class.getSimpleName(),Collector_General.class);
    }

    public static ReportTask createTask(String key) {
        ReportTask task = null;
        synchronized (lock) {
            Class clazz = (Class) taskClasses.get(key);
            if (clazz != null) {
                try {
                    // Each call builds a new instance; any instantiation failure is printed and
                    // leaves the result null.
                    task = (ReportTask) clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return task;
        }
    }
}
