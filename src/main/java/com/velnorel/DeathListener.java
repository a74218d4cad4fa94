/*
 * Handles each player death by taking away one stored life. When the count reaches zero, the
 * player is eliminated: lives are set to 0, the player is told, and a broadcast goes out.
 * eliminate() then stores livesAfterBan, starts the ban timer and saves, and an online player is
 * kicked with the remaining time. Otherwise the reduced count is saved, the last-life marks are
 * refreshed and the player is told how many lives remain.
 */
package com.velnorel;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/** Applies the life-loss and elimination rules when a player dies. */
public final class DeathListener implements Listener {

    private final LiveSystem plugin;
    private final DataManager dataManager;
    private final ConfigManager configManager;
    private final EffectsManager effectsManager;

    public DeathListener(LiveSystem plugin, DataManager dataManager,
                         ConfigManager configManager, EffectsManager effectsManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.configManager = configManager;
        this.effectsManager = effectsManager;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getPlayer();
        int current = dataManager.getLives(player);
        // With 2 lives the player drops to 1 and continues; with 1 life the result is 0 and the
        // elimination branch runs.
        int newLives = current - 1;
        int max = configManager.getMaxLives();

        if (newLives <= 0) {
            dataManager.setLives(player, 0);
            player.sendMessage(plugin.msg("lives-depleted",
                    "lives", "0", "max", LiveSystem.num(max)));

            if (configManager.getLivesAfterBan() >= 1) {
                plugin.getServer().broadcast(plugin.msg("eliminated-broadcast",
                        "player", player.getName(),
                        "duration", LiveSystem.num(configManager.getBanDurationHours())));
            }

            // Eliminate; they stay blocked until the ban time expires.
            dataManager.eliminate(player);
            // The kick message is built after eliminate() so the remaining time it shows comes
            // from the timer just started.
            if (player.isOnline()) {
                player.kick(plugin.eliminationKick(player.getUniqueId()));
            }
            return;
        }

        dataManager.setLives(player, newLives);
        // setLives only changes memory, so this save is what persists the loss.
        dataManager.save();
        // Refreshed immediately so the red last-life name appears without waiting for the
        // once-per-second loop.
        effectsManager.update(player);

        player.sendMessage(plugin.msg("lost-life",
                "lives", LiveSystem.num(newLives), "max", LiveSystem.num(max)));
    }
}
