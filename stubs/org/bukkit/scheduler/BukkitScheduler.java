// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

/** Repeating tasks counted in ticks; the server advances the ticks. */
public final class BukkitScheduler {

    /** A repeating task. */
    public static final class Task {

        private final Consumer<? super Task> body;
        private final long period;
        private long next;

        private Task(Consumer<? super Task> body, long next, long period) {
            this.body = body;
            this.next = next;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTaskTimer(JavaPlugin plugin, Consumer<? super Task> body, long delay, long period) {
        tasks.add(new Task(body, tick + delay, period));
    }

    /** Runs the given number of ticks, each task when its tick comes. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (Task task : tasks) {
                if (tick >= task.next) {
                    task.next += task.period;
                    task.body.accept(task);
                }
            }
        }
    }
}
