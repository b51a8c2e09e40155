/*
 * Runs tasks on a lazily created singleton's pool of five threads and reports each outcome to all
 * registered listeners. submitTask wraps a task in TaskFuture, whose done hook runs on the worker
 * thread once the task ends and, holding the shared lock, calls onSuccess or onFailure on each
 * listener. addListener takes the same lock, so adding a listener and notifying listeners never
 * overlap.
 */
package app.task.core;

import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task executor class.
 */
public class TaskExecutor {

    public static Logger log = LoggerFactory.getLogger(TaskExecutor.class);
    public static volatile TaskExecutor instance;

    /**
     * Static, so it is shared by all instances; it guards listener adds and whole notification
     * rounds.
     */
    public static final Object lock = new Object();
    public ExecutorService executor;
    /**
     * Used as the listener set; the comparator orders its head by getPriority, but iterating it
     * does not follow that order.
     */
    public PriorityBlockingQueue<TaskListener> queue;

    public class TaskFuture<T extends TaskResult> extends FutureTask<T> {
        public final TaskExecutor owner;
        public Task<T> task;

        public TaskFuture(Task<T> task) {
            super(task);
            this.owner = TaskExecutor.this;
            this.task = task;
        }

        @Override
        public void done() {
            synchronized (lock) {
                try {
                    // A cancelled task notifies no listener at all.
                    if (isCancelled()) {
                        return;
                    }
                    // get() does not block here. If the task threw, the exception is logged and each
                    // listener's failure callback is called.
                    T result = get();
                    Iterator<TaskListener> iter = owner.queue.iterator();
                    while (iter.hasNext()) {
                        TaskListener listener = iter.next();
                        try {
                            // A result whose isSuccess is false sends onFailure, the same callback
                            // a thrown exception leads to.
                            if (result.isSuccess()) {
                                listener.onSuccess(task);
                            } else {
                                listener.onFailure(task);
                            }
                        } catch (Exception e) {
                            log.error("Exception on TaskListener: " + listener.getClass() +
                                    ", for task type: " + task.getTaskType().name() + ": " + e.getMessage());
                        }
                    }
                } catch (ExecutionException ee) {
                    log.error("Exception on task execution " + task.getTaskType().name() + " [ " + ee.getMessage() + " ]");
                    for (TaskListener listener : owner.queue) {
                        try {
                            listener.onFailure(task);
                        } catch (Exception e) {
                            log.error("Exception on TaskListener: " + listener.getClass() +
                                    ", for task type: " + task.getTaskType().name() + ": " + e.getMessage());
                        }
                    }
                } catch (InterruptedException ie) {
                    log.error("Thread interrupted by system.");
                }
            }
        }
    }

    public TaskExecutor() {
        // At most five tasks run at once; further ones wait in the pool's unbounded queue and may
        // finish in any order.
        executor = Executors.newFixedThreadPool(5);
        // 20 is only the starting capacity; the queue grows as needed.
        queue = new PriorityBlockingQueue<>(20, new Comparator<TaskListener>() {
            @Override
            public int compare(TaskListener entry1, TaskListener entry2) {
                // Lower getPriority values sort toward the head of the queue.
                return entry1.getPriority() > entry2.getPriority() ? 1 :
                        entry1.getPriority() == entry2.getPriority() ? 0 : -1;
            }
        });
    }

    /**
     * Double-checked locking on the class object; the volatile field makes sure other threads see
     * a fully built instance.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void addListener(TaskListener listener) {
        synchronized (lock) {
            this.queue.add(listener);
        }
    }

    /**
     * The task is wrapped so its done hook can notify listeners; submitting returns at once
     * without waiting for the result.
     */
    public synchronized <T extends TaskResult> void submitTask(Task<T> task) {
        executor.submit(new TaskFuture(task));
    }
}
