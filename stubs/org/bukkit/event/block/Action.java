// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.event.block;

/** Kinds of click. */
public enum Action {
    RIGHT_CLICK_AIR,
    RIGHT_CLICK_BLOCK
}
