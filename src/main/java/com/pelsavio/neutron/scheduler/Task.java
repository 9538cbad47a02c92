/*
 * Holds one unit of scheduled work: the source used to pick a provider, the action, the payload
 * and the listener. The scheduler mutates the public id, state and callback fields itself.
 */
package com.pelsavio.neutron.scheduler;

import com.pelsavio.neutron.callback.Listener;
import com.pelsavio.neutron.model.TransferTask;
import com.pelsavio.neutron.model.Validatable;
import com.pelsavio.neutron.task.TaskAction;
import com.pelsavio.neutron.task.TaskType;

public class Task {
    private final TaskType source;
    private final TaskAction direction;
    private final Validatable payload;
    public Listener callback;
    /**
     * New tasks start as Waiting, which cancel and pause treat as not yet picked up by a worker.
     */
    public TaskState state = TaskState.Waiting;
    public int id;

    public Task(TaskType source, TaskAction direction, Validatable payload, Listener callback) {
        this.source = source;
        this.direction = direction;
        this.payload = payload;
        this.callback = callback;
    }

    public TaskType getSource() {
        return source;
    }

    public TaskAction getDirection() {
        return direction;
    }

    public Validatable getPayload() {
        return payload;
    }

    public Listener getCallback() {
        return callback;
    }

    public TransferTask getTransferTask() {
        // Only transfer actions carry a TransferTask payload; for any other action this returns
        // null.
        return (direction == TaskAction.UPLOAD || direction == TaskAction.DOWNLOAD) ? (TransferTask) payload : null;
    }
}
