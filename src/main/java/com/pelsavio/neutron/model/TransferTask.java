/*
 * Serializes one transfer to JSON and reads it back, so a stored task can be resumed. toString
 * writes the source, dest and extra keys, plus type when a TaskType is set, and fromJson rebuilds
 * a task from them. Only fromJson sets parsed, which separates a resumed task from a new one.
 */
package com.pelsavio.neutron.model;

import com.pelsavio.neutron.scheduler.TaskType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One file transfer: source and destination path and the auth token (extra). toString gives the
 * JSON that the task database stores and fromJson reads back; a task read back is marked parsed
 * (a resumed transfer).
 */
public class TransferTask implements Validatable {
    public String source;
    public String dest;
    public String extra;
    /**
     * Never set by the constructor, so a new task is false until fromJson marks it.
     */
    public boolean parsed;
    private TaskType taskType;

    public TransferTask(String source, String dest, String extra) {
        this.source = source;
        this.dest = dest;
        this.extra = extra;
    }

    public String getSource() {
        return source;
    }

    public String getDest() {
        return dest;
    }

    public String getExtra() {
        return extra;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    @Override
    public boolean isValid() {
        // extra and taskType may be null on a valid task.
        return source != null && dest != null;
    }

    public static TransferTask fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // A missing key comes back as null through the null fallback, not as an empty string.
            TransferTask task = new TransferTask(o.optString("source", null), o.optString("dest", null),
                    o.optString("extra", null));
            // Without a type key, taskType stays null.
            if (o.has("type")) {
                task.taskType = TaskType.valueOf(o.getString("type"));
            }
            task.parsed = true;
            return task;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("source", source);
            o.put("dest", dest);
            // In org.json, put with a null value removes the key, so null fields are left out and
            // fromJson restores them as null.
            o.put("extra", extra);
            if (taskType != null) {
                o.put("type", taskType.name());
            }
        } catch (JSONException e) {
            // On a JSONException the keys already put are still returned.
            e.printStackTrace();
        }
        return o.toString();
    }
}
