package com.velnorel;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Marks players with one life as red on the name tag/tab list and trails particles. */
public final class EffectsManager {

    private final JavaPlugin plugin;
    private final DataManager dataManager;
    private final ConfigManager configManager;

    public EffectsManager(JavaPlugin plugin, DataManager dataManager, ConfigManager configManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.configManager = configManager;
    }

    /** Starts the slow (tab/nametag) and fast (particle) update loops. */
    public void start() {
        // Slow loop: recalculate name color once per second.
        plugin.getServer().getScheduler().runTaskTimer(plugin, task -> {
            // The 20-tick delay and period mean a first run after one second and then once per
            // second at the normal tick rate. update() reads the setting each run, so a reload that
            // toggles it takes effect within a second, and turning it off clears the marks.
            for (Player player : plugin.getServer().getOnlinePlayers()) {
                update(player);
            }
        }, 20L, 20L);

        // Fast loop: particle trail every 5 ticks when enabled.
        plugin.getServer().getScheduler().runTaskTimer(plugin, task -> {
            // trail() checks both settings itself, so this loop runs even when the feature is off.
            for (Player player : plugin.getServer().getOnlinePlayers()) {
                trail(player);
            }
        }, 5L, 5L);
    }

    /** Refreshes tab list / name tag color for the player. */
    public void update(Player player) {
        if (!configManager.isLastLifeEnabled()) {
            clear(player);
            return;
        }
        // Uses <= 1 so a player at 0 lives is marked too.
        boolean lastLife = dataManager.getLives(player) <= 1;
        if (lastLife) {
            apply(player);
        } else {
            clear(player);
        }
    }

    private void apply(Player player) {
        // Replaces the whole display name with the bare name, so any other name styling is
        // overwritten while the mark is shown.
        Component red = Component.text(player.getName()).color(NamedTextColor.RED);
        player.displayName(red);
        player.playerListName(red);
    }

    private void clear(Player player) {
        Component plain = Component.text(player.getName());
        // Compares before setting so the same names are not resent every second for unmarked
        // players.
        if (!player.displayName().equals(plain)) {
            player.displayName(plain);
        }
        if (!player.playerListName().equals(plain)) {
            player.playerListName(plain);
        }
    }

    /** Emits a red particle trail for players on their last life. */
    public void trail(Player player) {
        if (!configManager.isLastLifeEnabled() || !configManager.isLastLifeParticle()) {
            return;
        }
        if (dataManager.getLives(player) > 1) {
            return;
        }
        // Spawns one dust particle 1.2 blocks above the feet with a 0.3 spread on each axis and
        // speed 0. With the 5-tick loop that is four per second at the normal tick rate.
        player.getWorld().spawnParticle(
                Particle.DUST,
                player.getLocation().add(0, 1.2, 0),
                1,
                0.3, 0.3, 0.3,
                0,
                new Particle.DustOptions(Color.RED, 1.0f));
    }
}
