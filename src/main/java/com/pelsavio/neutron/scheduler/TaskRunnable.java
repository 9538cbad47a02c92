/*
 * Carries a task id onto a worker thread and hands it back to the scheduler, which looks the task
 * up by that id.
 */
package com.pelsavio.neutron.scheduler;

class TaskRunnable implements Runnable {
    private final TaskScheduler scheduler;
    private final int taskId;

    public TaskRunnable(TaskScheduler scheduler, int taskId) {
        this.scheduler = scheduler;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        scheduler.executeTask(taskId);
    }
}
