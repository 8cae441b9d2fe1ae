// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Level level;
    public Screen screen;
    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** One frame is drawn right after each tick: no part of the next tick has passed yet. */
    public float getPartialTick() {
        // Fixed here, as is the frame time below; in the real client both vary from frame to
        // frame.
        return 0.0f;
    }

    /** Ticks passed since the last frame: one, as one frame is drawn a tick. */
    public float getFrameTime() {
        return 1.0f;
    }

    /** Runs the task now on the client's thread; from another thread (a single-player server's), at the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == gameThread) {
            task.run();
        } else {
            pendingRunnables.add(task);
        }
    }

    public void runAllTasks() {
        for (Runnable task; (task = pendingRunnables.poll()) != null; ) {
            task.run();
        }
    }
}
