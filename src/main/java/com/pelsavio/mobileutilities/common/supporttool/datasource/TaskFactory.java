/*
 * Maps task names to task classes and builds a fresh instance on each call by reflection; only
 * "All" is registered, and it yields a DeviceStateTask.
 */
package com.pelsavio.mobileutilities.common.supporttool.datasource;

import com.pelsavio.mobileutilities.common.supporttool.task2.BaseTask;

import java.util.HashMap;
import java.util.Map;

public class TaskFactory {
    private static Map taskClasses;
    private static String lock = "lock";
    static {
        taskClasses = new HashMap();
        taskClasses.put("All", DeviceStateTask.class);
    }

    public static BaseTask createTask(String name) {
        synchronized (lock) {
            BaseTask dataSource = null;
            try {
                Class<?> clazz = (Class<?>)taskClasses.get(name);
                if (null != clazz) {
                    // newInstance needs a public no-arg constructor. An unknown name, or a failed
                    // instantiation whose exception is printed, returns null.
                    dataSource = (BaseTask)clazz.newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return dataSource;
        }
    }

}
