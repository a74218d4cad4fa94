// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** A player the server has seen, online or not. */
public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    /** The online player, or null when offline. */
    Player getPlayer();
}
