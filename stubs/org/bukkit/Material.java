// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit;

/** Item types. */
public enum Material {
    DIRT,
    NETHER_STAR
}
