/*
 * Queues work for Unity's rendering thread and runs it there once a frame.
 */
package com.pelrivia.renderingplugin;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Work for Unity's rendering thread, where the GL context is current.
 */
public class Renderer {
    private static final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public static void runOnRenderingThread(Runnable task) {
        queue.add(task);
    }

    /**
     * Called by the Unity side from its rendering thread each frame: runs what was queued, in order.
     */
    public static void onRenderEvent() {
        Runnable task;
        // The concurrent queue lets other threads add while this drains; tasks queued during the
        // loop run in this same call.
        while ((task = queue.poll()) != null) {
            task.run();
        }
    }
}
