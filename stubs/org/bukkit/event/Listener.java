// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.event;

/** A class with @EventHandler methods. */
public interface Listener {
}
