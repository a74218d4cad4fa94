// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit;

/** Particle types. */
public enum Particle {
    DUST;

    /** Colour and size of a dust particle. */
    public static final class DustOptions {

        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return color + " size " + size;
        }
    }
}
