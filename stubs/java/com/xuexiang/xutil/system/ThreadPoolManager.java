/*
 * One daemon thread runs all tasks in turn and never keeps the JVM alive.
 */
package com.xuexiang.xutil.system;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Replacement for XUtil's ThreadPoolManager: repeated work on a scheduled executor.
 */
public final class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1, runnable -> {
        Thread thread = new Thread(runnable, "ThreadPoolManager");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPoolManager get() {
        return INSTANCE;
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return mScheduler.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }
}
