// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** An event about one player. */
public class PlayerEvent {

    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
