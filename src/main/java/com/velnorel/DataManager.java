/*
 * Keeps each player's life count and elimination expiry time in two concurrent maps keyed by UUID,
 * mirrored to lives.yml in the plugin data folder. load() must run first: save() does nothing
 * while the file and config fields are unset. setLives only changes memory, so its callers must
 * call save() themselves. eliminate, clearElimination and the expiry path of isEliminated save
 * immediately. Expiry is lazy: a ban is removed only when isEliminated finds its time has passed,
 * or when it is cleared.
 */
package com.velnorel;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Persists lives and active ban (elimination) timers in {@code lives.yml}. */
public final class DataManager {

    private final JavaPlugin plugin;
    private final ConfigManager configManager;

    /**
     * Holds only players that were loaded or passed to setLives; anyone absent reads as the
     * configured starting lives.
     */
    private final Map<UUID, Integer> lives = new ConcurrentHashMap<>();
    /** Player -> epoch millis when the elimination ban expires. */
    private final Map<UUID, Long> eliminations = new ConcurrentHashMap<>();

    private File dataFile;
    private FileConfiguration dataConfig;

    public DataManager(JavaPlugin plugin, ConfigManager configManager) {
        this.plugin = plugin;
        this.configManager = configManager;
    }

    /** Loads persisted data from disk. */
    public void load() {
        dataFile = new File(plugin.getDataFolder(), "lives.yml");
        if (!dataFile.exists()) {
            // Creates the plugin data folder on first run. If the file cannot be created, the
            // error is only logged and loading continues.
            dataFile.getParentFile().mkdirs();
            try {
                dataFile.createNewFile();
            } catch (Exception e) {
                plugin.getLogger().severe("lives file could not be created: " + e.getMessage());
            }
        }

        dataConfig = YamlConfiguration.loadConfiguration(dataFile);

        if (dataConfig.contains("lives")) {
            // Entries are added to the maps without clearing them first, so a second load()
            // overwrites matching UUIDs and keeps the others. Keys that are not valid UUID strings
            // make UUID.fromString throw and are skipped.
            for (String uuidStr : dataConfig.getConfigurationSection("lives").getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    // Stored counts are taken as they are, without the clamping that setLives
                    // applies.
                    lives.put(uuid, dataConfig.getInt("lives." + uuidStr));
                } catch (IllegalArgumentException ignored) {
                    // Skip invalid entry
                }
            }
        }

        if (dataConfig.contains("eliminations")) {
            for (String uuidStr : dataConfig.getConfigurationSection("eliminations").getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    eliminations.put(uuid, dataConfig.getLong("eliminations." + uuidStr));
                } catch (IllegalArgumentException ignored) {
                    // Skip invalid entry
                }
            }
        }
    }

    /** Persists data to disk. */
    public void save() {
        if (dataConfig == null || dataFile == null) {
            return;
        }
        // The whole section is wiped before rewriting so that players removed from the map, such
        // as expired bans, do not come back on the next load.
        dataConfig.set("lives", null);
        for (Map.Entry<UUID, Integer> entry : lives.entrySet()) {
            dataConfig.set("lives." + entry.getKey().toString(), entry.getValue());
        }
        dataConfig.set("eliminations", null);
        for (Map.Entry<UUID, Long> entry : eliminations.entrySet()) {
            dataConfig.set("eliminations." + entry.getKey().toString(), entry.getValue());
        }
        try {
            dataConfig.save(dataFile);
        } catch (Exception e) {
            plugin.getLogger().severe("lives.yml could not be saved: " + e.getMessage());
        }
    }

    /** Returns a player's current lives, defaulting to the starting value. */
    public int getLives(OfflinePlayer player) {
        // With starting-lives 2, an unknown player reads 2, but nothing is stored for them until
        // setLives is called.
        return lives.getOrDefault(player.getUniqueId(), configManager.getStartingLives());
    }

    /** Sets a player's lives, clamped between 0 and the configured maximum. */
    public void setLives(OfflinePlayer player, int amount) {
        // With a maximum of 5, an amount of 7 is stored as 5 and -1 is stored as 0.
        int max = configManager.getMaxLives();
        if (amount < 0) {
            amount = 0;
        }
        if (amount > max) {
            amount = max;
        }
        lives.put(player.getUniqueId(), amount);
    }

    /** Marks a player eliminated for the configured ban window. */
    public void eliminate(Player player) {
        // Expiry is wall-clock epoch milliseconds; a 12-hour ban ends at now + 43,200,000.
        long end = System.currentTimeMillis()
                + Duration.ofHours(configManager.getBanDurationHours()).toMillis();
        eliminations.put(player.getUniqueId(), end);
        // The life count is reset now, so the player returns with livesAfterBan once the ban ends;
        // setLives also caps it at max-lives.
        setLives(player, configManager.getLivesAfterBan());
        save();
    }

    /** Returns true if the uuid is currently eliminated, expiring stale bans. */
    public boolean isEliminated(UUID uuid) {
        Long end = eliminations.get(uuid);
        if (end == null) {
            return false;
        }
        // A query can therefore write to disk, because it removes and saves an expired ban.
        if (System.currentTimeMillis() >= end) {
            eliminations.remove(uuid);
            save();
            return false;
        }
        return true;
    }

    /** Returns remaining ban milliseconds for the uuid (0 if not eliminated). */
    public long getRemainingMillis(UUID uuid) {
        Long end = eliminations.get(uuid);
        if (end == null) {
            return 0;
        }
        // The max keeps the result at 0 for a ban that has expired but has not yet been removed by
        // isEliminated.
        return Math.max(0, end - System.currentTimeMillis());
    }

    /** Removes an elimination; returns true if there was one. */
    public boolean clearElimination(UUID uuid) {
        // Saves only when an entry was actually removed.
        if (eliminations.remove(uuid) != null) {
            save();
            return true;
        }
        return false;
    }
}
