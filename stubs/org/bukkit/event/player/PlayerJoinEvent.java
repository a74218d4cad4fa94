// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player has joined. */
public final class PlayerJoinEvent extends PlayerEvent {

    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
