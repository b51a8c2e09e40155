package com.pelsavio.grid.acl.commons;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executor that runs the periodic background tasks of the application. Its threads are
 * daemons, so they don't keep the VM alive.
 */
public class Processes {
    private static final ScheduledExecutorService INSTANCE = Executors.newScheduledThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() / 2), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "Processes-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static ScheduledExecutorService getInstance() {
        return INSTANCE;
    }
}
