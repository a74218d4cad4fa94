// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit;

/** A point in the world. */
public final class Location {

    private double x;
    private double y;
    private double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
