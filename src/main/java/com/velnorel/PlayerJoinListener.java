/*
 * On join, refreshes the player's effects and then acts on the elimination time DataManager
 * reports as remaining: time at zero or below clears the elimination, while time left kicks the
 * player with the elimination message.
 */
package com.velnorel;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class PlayerJoinListener implements Listener {

    private final LiveSystem plugin;
    private final DataManager dataManager;
    private final EffectsManager effectsManager;

    public PlayerJoinListener(LiveSystem plugin, DataManager dataManager, EffectsManager effectsManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.effectsManager = effectsManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Effects are refreshed first, so this also runs for a player about to be kicked.
        effectsManager.update(player);

        long remaining = dataManager.getRemainingMillis(uuid);
        // Time up, including exactly zero, clears an ended elimination and the player stays; the
        // player is told only when there was one.
        if (remaining <= 0L) {
            if (dataManager.clearElimination(uuid)) {
                player.sendMessage(plugin.msg("elimination-expired"));
            }
            return;
        }
        // A kick is sent only while the player is still online.
        if (!player.isOnline()) {
            return;
        }
        player.kick(plugin.eliminationKick(uuid));
    }
}
