/*
 * Reads gameplay settings from the plugin config and loads one language YAML bundled with the
 * plugin into a flat key-to-string map. Numeric settings are clamped to at least 1. Until load()
 * runs, the getters return the field initializers and every message key reads as empty. getMessage
 * fills {name} tokens into the raw string and then parses it with MiniMessage. A later reload uses
 * the current values as fallbacks for keys that are missing.
 */
package com.velnorel;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/** Loads {@code config.yml} settings and serves localized messages rendered by MiniMessage. */
public final class ConfigManager {

    private final JavaPlugin plugin;
    private final MiniMessage mini = MiniMessage.miniMessage();

    private int startingLives = 2;
    private int maxLives = 5;
    private int banDurationHours = 12;
    private int livesAfterBan = 1;
    private boolean netherStarEnabled = true;
    private boolean lastLifeEnabled = true;
    private boolean lastLifeParticle = false;

    /**
     * Filled only by load(), and emptied and refilled only once a language file has been found.
     */
    private final Map<String, String> messages = new HashMap<>();

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /** (Re)loads settings and the selected language file; current values act as defaults. */
    public void load() {
        plugin.saveDefaultConfig();
        FileConfiguration cfg = plugin.getConfig();

        // A setting that is absent keeps its current value, and any result below 1 is raised to 1;
        // starting-lives of 0 or -3 both become 1.
        startingLives = Math.max(1, cfg.getInt("starting-lives", startingLives));
        maxLives = Math.max(1, cfg.getInt("max-lives", maxLives));
        banDurationHours = Math.max(1, cfg.getInt("ban-duration-hours", banDurationHours));
        // Clamped into [1, maxLives] using the maxLives read just above, so this line must stay
        // after it. With max-lives 3 and lives-after-ban 7 the result is 3.
        livesAfterBan = Math.max(1, Math.min(maxLives, cfg.getInt("lives-after-ban", livesAfterBan)));
        netherStarEnabled = cfg.getBoolean("nether-star-enabled", netherStarEnabled);
        lastLifeEnabled = cfg.getBoolean("last-life-enabled", lastLifeEnabled);
        lastLifeParticle = cfg.getBoolean("last-life-particle", lastLifeParticle);

        // A missing key yields "en", and a blank value is treated the same way.
        String lang = cfg.getString("lang", "en");
        if (lang == null || lang.isBlank()) {
            lang = "en";
        }

        FileConfiguration langDef = loadLang(lang);
        if (langDef == null) {
            plugin.getLogger().warning("Language file 'lang/" + lang
                    + ".yml' not found, falling back to English.");
            langDef = loadLang("en");
        }
        // Returning here skips messages.clear(), so messages from any earlier successful load stay
        // in use.
        if (langDef == null) {
            plugin.getLogger().severe("Embedded lang/en.yml is missing! Messages will be empty.");
            return;
        }

        messages.clear();
        // Only top-level string values are kept. Nested sections and non-string values are
        // skipped, so their keys read as empty through getRaw.
        for (String key : langDef.getKeys(false)) {
            if (langDef.isString(key)) {
                messages.put(key, langDef.getString(key, ""));
            }
        }
    }

    private FileConfiguration loadLang(String lang) {
        // Looks the file up among the plugin's bundled resources; a null stream means no such
        // language exists.
        InputStream stream = plugin.getResource("lang/" + lang + ".yml");
        if (stream == null) {
            return null;
        }
        return YamlConfiguration.loadConfiguration(
                new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public int getStartingLives() {
        return startingLives;
    }

    public int getMaxLives() {
        return maxLives;
    }

    public int getBanDurationHours() {
        return banDurationHours;
    }

    public int getLivesAfterBan() {
        return livesAfterBan;
    }

    public boolean isNetherStarEnabled() {
        return netherStarEnabled;
    }

    public boolean isLastLifeEnabled() {
        return lastLifeEnabled;
    }

    public boolean isLastLifeParticle() {
        return lastLifeParticle;
    }

    /** Returns the raw MiniMessage string for a message key (empty if missing). */
    public String getRaw(String key) {
        // An unknown key gives an empty string, which getMessage turns into empty text.
        return messages.getOrDefault(key, "");
    }

    /**
     * Returns a parsed message component, replacing {@code {placeholder}} tokens from
     * the supplied key/value pairs (e.g. {@code "player", name, "lives", value}).
     */
    public Component getMessage(String key, String... replacements) {
        String raw = getRaw(key);
        // Arguments are read as name/value pairs, and the i + 1 bound drops an unpaired last
        // element. For example "{lives}/{max}" with "lives","2","max","5" becomes "2/5" before
        // parsing.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            raw = raw.replace("{" + replacements[i] + "}", replacements[i + 1]);
        }
        return mini.deserialize(raw);
    }
}
