// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit;

import java.io.PrintStream;

/** The one world; a spawned particle is printed. */
public final class World {

    private final PrintStream out;

    public World(PrintStream out) {
        this.out = out;
    }

    public <T> void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        out.println("[particle] " + particle + " x" + count + " at " + location + " " + data);
    }
}
