/*
 * Holds one fixed pool of four threads for the whole process and hands it out only as an Executor,
 * so callers can submit work but cannot shut it down.
 */
package com.obvivan.medicine.prefs;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool that background tasks (DCTaskMonitorCallBack) run on.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }
}
