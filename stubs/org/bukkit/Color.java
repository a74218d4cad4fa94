// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit;

/** An RGB colour. */
public final class Color {

    public static final Color RED = new Color(0xFF0000);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
