/*
 * Runs blocking work, such as the synchronous device-activation request, off the main thread,
 * one task at a time in the order given.
 */
package com.ixdevel.mwsdk.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
