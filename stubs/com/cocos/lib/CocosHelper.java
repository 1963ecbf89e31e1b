package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos engine's helper (the engine is not rebuilt here): the game thread is one
 * thread of its own that runs the tasks in the order they are given.
 */
public class CocosHelper {
    private static final ExecutorService gameThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "GameThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGameThread(Runnable runnable) {
        gameThread.execute(runnable);
    }
}
