/*
 * Handles the lives command: execute passes the first word to the show, add, unban or revive
 * handler, and suggest offers tab completions. Each handler checks permission, argument count and
 * the named player before it acts, and replies through LiveSystem.sender(stack) with message keys
 * from plugin.msg. Lives are read and written through DataManager and capped by ConfigManager's
 * maximum, while elimination is checked and cleared by UUID. A player who revives someone pays one
 * nether star from their inventory.
 */
package com.velnorel;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jspecify.annotations.Nullable;

public final class LivesCommand implements BasicCommand {

    private final LiveSystem plugin;
    private final DataManager dataManager;
    private final ConfigManager configManager;

    public LivesCommand(LiveSystem plugin, DataManager dataManager, ConfigManager configManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.configManager = configManager;
    }

    @Override
    public void execute(CommandSourceStack stack, String[] args) {
        // With no word after the command, only the usage message is sent.
        if (args.length == 0) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("usage"));
            return;
        }
        // Subcommands match in any case, lowered with the root locale so the result doesn't depend
        // on the server's language; any other word gets the usage message.
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "show" -> show(stack, args);
            case "add" -> add(stack, args);
            case "unban" -> unban(stack, args);
            case "revive" -> revive(stack, args);
            default -> LiveSystem.sender(stack).sendMessage(plugin.msg("usage"));
        }
    }

    private void show(CommandSourceStack stack, String[] args) {
        String max = LiveSystem.num(configManager.getMaxLives());
        // A second word means viewing someone else's lives, which needs lives.admin and also works
        // from the console.
        if (args.length >= 2) {
            if (!LiveSystem.sender(stack).hasPermission("lives.admin")) {
                LiveSystem.sender(stack).sendMessage(plugin.msg("other-view-no-permission"));
                return;
            }
            OfflinePlayer target = plugin.resolvePlayer(args[1]);
            if (target == null) {
                LiveSystem.sender(stack).sendMessage(plugin.msg("unknown-player"));
                return;
            }
            int lives = livesOf(target);
            // When the target has no stored name, the word as typed is shown instead; every reply
            // below uses the same fallback.
            LiveSystem.sender(stack).sendMessage(plugin.msg("other-lives-left",
                    "player", target.getName() != null ? target.getName() : args[1],
                    "lives", LiveSystem.num(lives), "max", max));
            return;
        }
        // Without a second word the sender's own lives are shown, which needs a player; when
        // LiveSystem.player returns null the console hint is sent instead.
        Player player = LiveSystem.player(stack);
        if (player == null) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("console-hint"));
            return;
        }
        int lives = dataManager.getLives(player);
        player.sendMessage(plugin.msg("lives-left", "lives", LiveSystem.num(lives), "max", max));
    }

    private void add(CommandSourceStack stack, String[] args) {
        if (!LiveSystem.sender(stack).hasPermission("lives.admin")) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("no-permission"));
            return;
        }
        // Both a player name and an amount are needed, as in "add <player> 2".
        if (args.length < 3) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("usage"));
            return;
        }
        int amount;
        try {
            amount = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("invalid-amount"));
            return;
        }
        // Zero and negative amounts are refused with the same message as a word that isn't a
        // number.
        if (amount <= 0) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("invalid-amount"));
            return;
        }
        OfflinePlayer target = plugin.resolvePlayer(args[1]);
        if (target == null) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("unknown-player"));
            return;
        }
        int oldLives = livesOf(target);
        int max = configManager.getMaxLives();
        // Capped at the configured maximum: with 3 lives, amount 5 and maximum 5, newLives is 5,
        // while the reply still reports the requested amount of 5.
        int newLives = Math.min(oldLives + amount, max);
        // The new count is set and saved before any reply goes out.
        applyLives(target, newLives);
        dataManager.save();

        Player online = target.getPlayer();
        // The same message goes to the sender and, when online, to the target.
        Component message = plugin.msg("admin-added",
                "player", target.getName() != null ? target.getName() : args[1],
                "amount", LiveSystem.num(amount), "lives", LiveSystem.num(newLives), "max", LiveSystem.num(max));
        LiveSystem.sender(stack).sendMessage(message);
        // Elimination is lifted whether or not the target is online; an online target is told.
        boolean lifted = dataManager.isEliminated(target.getUniqueId())
                && dataManager.clearElimination(target.getUniqueId());
        if (online != null) {
            online.sendMessage(message);
            if (lifted) {
                online.sendMessage(plugin.msg("elimination-lifted"));
            }
        }
    }

    /** Online or offline, a player's stored lives, or the starting lives when none are stored. */
    private int livesOf(OfflinePlayer p) {
        return dataManager.getLives(p);
    }

    /**
     * Checks run in the order permission, arguments, nether star, target, self, eliminated, and
     * the star is taken only after all of them pass, so a refused revive costs nothing.
     */
    private void revive(CommandSourceStack stack, String[] args) {
        if (!LiveSystem.sender(stack).hasPermission("lives.admin")) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("no-permission"));
            return;
        }
        if (args.length < 2) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("usage"));
            return;
        }
        Player sender = LiveSystem.player(stack);
        // Only a player sender must hold a star; the console revives for free and also skips the
        // self check below.
        if (sender != null && !hasNetherStar(sender)) {
            sender.sendMessage(plugin.msg("revive-error-nether"));
            return;
        }
        OfflinePlayer target = plugin.resolvePlayer(args[1]);
        if (target == null) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("revive-error-player"));
            return;
        }
        if (sender != null && sender.getUniqueId().equals(target.getUniqueId())) {
            sender.sendMessage(plugin.msg("revive-error-self"));
            return;
        }
        UUID uuid = target.getUniqueId();
        if (!dataManager.isEliminated(uuid)) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("revive-error-not-eliminated",
                    "player", target.getName() != null ? target.getName() : args[1]));
            return;
        }

        if (sender != null) {
            consumeNetherStar(sender);
        }
        dataManager.clearElimination(uuid);
        // Replies name the console as "Console".
        String by = sender != null ? sender.getName() : "Console";
        LiveSystem.sender(stack).sendMessage(plugin.msg("revived",
                "player", target.getName() != null ? target.getName() : args[1], "by", by));
        Player online = target.getPlayer();
        if (online != null) {
            online.sendMessage(plugin.msg("revived-self", "by", by));
        }
    }

    /**
     * True as soon as any storage slot holds a nether star stack, whatever its size.
     */
    private boolean hasNetherStar(Player player) {
        // The storage slots, as consumeNetherStar searches them.
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if (item != null && item.getType() == Material.NETHER_STAR) {
                return true;
            }
        }
        return false;
    }

    private void consumeNetherStar(Player player) {
        // Takes one star from the first matching slot only
        for (Map.Entry<Integer, ? extends ItemStack> entry : player.getInventory().all(Material.NETHER_STAR).entrySet()) {
            ItemStack item = entry.getValue();
            if (item.getAmount() > 1) {
                item.setAmount(item.getAmount() - 1);
            } else {
                player.getInventory().setItem(entry.getKey(), null);
            }
            return;
        }
    }

    /**
     * Unlike revive, unban needs no star and doesn't check that the target is eliminated; the
     * confirmation and the online target's notice are sent whatever clearElimination returns.
     */
    private void unban(CommandSourceStack stack, String[] args) {
        if (!LiveSystem.sender(stack).hasPermission("lives.admin")) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("no-permission"));
            return;
        }
        if (args.length < 2) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("usage"));
            return;
        }
        OfflinePlayer target = plugin.resolvePlayer(args[1]);
        if (target == null) {
            LiveSystem.sender(stack).sendMessage(plugin.msg("unknown-player"));
            return;
        }
        dataManager.clearElimination(target.getUniqueId());
        LiveSystem.sender(stack).sendMessage(plugin.msg("elimination-removed",
                "player", target.getName() != null ? target.getName() : args[1]));
        Player online = target.getPlayer();
        if (online != null) {
            online.sendMessage(plugin.msg("elimination-lifted"));
        }
    }

    /**
     * Only sets the value; callers such as add call dataManager.save() themselves.
     */
    private void applyLives(OfflinePlayer p, int lives) {
        dataManager.setLives(p, lives);
    }

    @Override
    public @Nullable List<String> suggest(CommandSourceStack stack, String[] args) {
        // The args are the typed words, with "" last once a new word has begun. For example,
        // "add " gives two args, so player names are suggested.
        String sub = args.length > 0 ? args[0] : "";

        // With at most one word, the subcommand names starting with what has been typed are
        // offered.
        if (args.length <= 1) {
            return LiveSystem.startsWith(sub, "show", "add", "unban", "revive");
        }

        if (sub.equalsIgnoreCase("add")) {
            if (args.length == 2) {
                // Every online player's name is offered here, not filtered by the typed prefix.
                return plugin.onlinePlayers().stream().map(Player::getName).toList();
            }
            if (args.length == 3) {
                // Fixed example amounts for the third word.
                return List.of("1", "2", "3");
            }
        }
        // Names for show go only to lives.admin holders, matching the permission show needs for
        // another player; unban, revive and anything else fall through to an empty list.
        if (sub.equalsIgnoreCase("show") && args.length == 2
                && LiveSystem.sender(stack).hasPermission("lives.admin")) {
            return plugin.onlinePlayers().stream().map(Player::getName).toList();
        }
        return List.of();
    }
}
