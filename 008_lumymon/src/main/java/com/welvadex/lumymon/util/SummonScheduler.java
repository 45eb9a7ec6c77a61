package com.welvadex.lumymon.util;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class SummonScheduler {
    /**
     * A concurrent queue lets tasks be added from other threads while the tick pass iterates it.
     */
    private static final Queue<ScheduledTask> scheduledTasks = new ConcurrentLinkedQueue<>();

    // Method to schedule a task
    public static void scheduleTask(Runnable task, int delayTicks) {
        scheduledTasks.add(new ScheduledTask(task, delayTicks));
    }

    // Register the event listener for the server tick
    public static void register() {
        // Listen for the end of each server tick
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
            MinecraftServer server = event.getServer(); // Get the server instance
            onServerTickEnd(server);
        });
    }

    // The handler that gets called at the end of every server tick
    private static void onServerTickEnd(MinecraftServer server) {
        // The delay is decremented before the check, so a delay of 3 runs at the end of the third
        // tick, and 0 or negative runs at the first. execute() queues the task, so it runs after
        // this pass, not inside removeIf.
        scheduledTasks.removeIf(scheduledTask -> {
            scheduledTask.decrementDelay();
            if (scheduledTask.getDelay() <= 0) {
                // Schedule the task on the server thread
                server.execute(scheduledTask.getTask());
                return true; // Remove this task from the queue
            }
            return false;
        });
    }

    // ScheduledTask class representing a task with a delay
    private static class ScheduledTask {
        private final Runnable task;
        private int delay;

        public ScheduledTask(Runnable task, int delay) {
            this.task = task;
            this.delay = delay;
        }

        public Runnable getTask() {
            return task;
        }

        public int getDelay() {
            return delay;
        }

        public void decrementDelay() {
            delay--;
        }
    }
}
