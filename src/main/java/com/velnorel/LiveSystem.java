package com.velnorel;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Main entry point: wires managers, listeners and the Brigadier command tree. */
public final class LiveSystem extends JavaPlugin {

    private DataManager dataManager;
    private ConfigManager configManager;
    private EffectsManager effectsManager;

    @Override
    public void onEnable() {
        // Order matters: config first, then data, then services, then listeners.
        configManager = new ConfigManager(this);
        configManager.load();

        dataManager = new DataManager(this, configManager);
        dataManager.load();

        effectsManager = new EffectsManager(this, dataManager, configManager);
        effectsManager.start();

        getServer().getPluginManager().registerEvents(
                new DeathListener(this, dataManager, configManager, effectsManager), this);
        getServer().getPluginManager().registerEvents(
                new NetherStarListener(this, dataManager, configManager, effectsManager), this);
        getServer().getPluginManager().registerEvents(
                new PlayerJoinListener(this, dataManager, effectsManager), this);

        // Registered last because LivesCommand is built with the managers created above.
        registerCommands();

        getLogger().info("LiveSystem enabled.");
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped before the DataManager was created.
        if (dataManager != null) {
            dataManager.save();
        }
        getLogger().info("LiveSystem disabled.");
    }

    private void registerCommands() {
        BasicCommand livesCommand = new LivesCommand(this, dataManager, configManager);

        // Bridge the Brigadier command into the lifecycle commands registry so the
        // entire /lives tree is registered with Brigadier arguments.
        Command<CommandSourceStack> executor = ctx -> {
            String raw = ctx.getInput();
            if (raw.startsWith("/")) {
                raw = raw.substring(1);
            }
            // The first word is the root literal, bare or namespaced as "livesystem:lives".
            // "/lives set Alex 3" becomes ["set","Alex","3"]. Repeated inner spaces produce empty
            // arguments, and trim removes outer ones.
            String joined = raw.substring(raw.split(" ", 2)[0].length()).trim();
            String[] args = joined.isEmpty() ? new String[0] : joined.split(" ");
            livesCommand.execute(ctx.getSource(), args);
            // Always reports success to Brigadier, whatever execute did.
            return 1;
        };

        this.getLifecycleManager().registerEventHandler(
                LifecycleEvents.COMMANDS,
                event -> {
                    Commands commands = event.registrar();

                    LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("lives");

                    // /lives with no args → forwarded to the BasicCommand with no arguments.
                    root.executes(executor);

                    // /lives <subcommand...> → forward the rest to the BasicCommand.
                    root.then(Commands
                            .argument("subcommand", StringArgumentType.greedyString())
                            .suggests((ctx, builder) -> {
                                // Rebuild the args from the raw input (excluding the root
                                // literal) so suggest() sees the same args as the command itself.
                                String raw = ctx.getInput();
                                if (raw.startsWith("/")) {
                                    raw = raw.substring(1);
                                }
                                // split(" ") drops trailing empty strings, so the trailing space
                                // is added back below. For example, "lives set " gives tokens
                                // ["lives","set"], then argCount 2 and args ["set",""], which
                                // tells suggest() a new argument has started.
                                String[] tokens = raw.split(" ");
                                // tokens[0] is the literal root; the remaining are args.
                                boolean endsWithSpace = raw.endsWith(" ");
                                int argCount = tokens.length - 1 + (endsWithSpace ? 1 : 0);
                                String[] args = new String[argCount];
                                // argCount is never smaller than tokens.length - 1, so all typed
                                // tokens are copied. The extra slot for a trailing space is then
                                // filled with "".
                                System.arraycopy(tokens, 1, args, 0, Math.min(tokens.length - 1, argCount));
                                if (endsWithSpace && argCount > 0) {
                                    args[argCount - 1] = "";
                                }
                                Collection<String> suggestions = livesCommand.suggest(ctx.getSource(), args);
                                if (suggestions != null) {
                                    for (String s : suggestions) {
                                        builder.suggest(s);
                                    }
                                }
                                return CompletableFuture.completedFuture(builder.build());
                            })
                            .executes(executor));

                    commands.register(root.build(), null, List.of("lives"));
                });
    }

    // ----- Shared helpers used by listeners and the command -----

    /** Builds a localized component with placeholder replacements. */
    Component msg(String key, String... replacements) {
        return configManager.getMessage(key, replacements);
    }

    /** Builds the elimination kick message for a player from the live ban timer. */
    Component eliminationKick(UUID uuid) {
        // Hours do not wrap at 24. For example, 90_061_000 ms gives hours 25, minutes 1, seconds
        // 1.
        long remaining = dataManager.getRemainingMillis(uuid);
        return configManager.getMessage("elimination-kick",
                "remaining", formatRemaining(remaining),
                "hours", num((int) (remaining / 3_600_000)),
                "minutes", num((int) ((remaining / 60_000) % 60)),
                "seconds", num((int) ((remaining / 1_000) % 60)));
    }

    /** Formats milliseconds as a readable duration (e.g. "2h 30m 5s"). */
    static String formatRemaining(long millis) {
        // Sub-second remainders are truncated and zero parts are omitted. For example, 3_605_000
        // becomes "1h 5s", and anything under a second becomes "0s". trim removes the space left
        // when seconds are omitted, as in "2h ".
        long totalSeconds = millis / 1_000;
        long h = totalSeconds / 3_600;
        long m = (totalSeconds % 3_600) / 60;
        long s = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("h ");
        }
        if (m > 0) {
            sb.append(m).append("m ");
        }
        if (s > 0 || sb.length() == 0) {
            sb.append(s).append("s");
        }
        return sb.toString().trim();
    }

    /** Resolves a name to an online player, an offline player, or null if unknown. */
    OfflinePlayer resolvePlayer(String name) {
        // Exact-name match among online players first.
        Player online = Bukkit.getPlayerExact(name);
        if (online != null) {
            return online;
        }
        // Look up a cached player by name; failures are ignored.
        OfflinePlayer cached = null;
        try {
            cached = Bukkit.getOfflinePlayerIfCached(name);
        } catch (Throwable ignored) {
            // Fall through to offline scan.
        }
        if (cached != null) {
            return cached;
        }
        // Fallback: scan known offline players for a matching name.
        for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
            // The fallback is case-insensitive and the first match wins. Names can be null for
            // unknown players, and the scan cost grows with every player the server has seen.
            if (p.getName() != null && p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /** Returns the live collection of currently online players. */
    Collection<? extends Player> onlinePlayers() {
        return Bukkit.getOnlinePlayers();
    }

    /** Convenience wrapper for integer placeholder replacement. */
    static String num(int value) {
        return Integer.toString(value);
    }

    /** Filters options by a typed prefix for tab completion. */
    static List<String> startsWith(String arg, String... options) {
        List<String> result = new ArrayList<>();
        // Locale.ROOT keeps case folding independent of the server locale. An empty arg matches
        // every option.
        String lower = arg.toLowerCase(Locale.ROOT);
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(lower)) {
                result.add(option);
            }
        }
        return result;
    }

    /** Returns the CommandSender from a Brigadier source stack. */
    static CommandSender sender(CommandSourceStack stack) {
        return stack.getSender();
    }

    /** Returns the Player from a Brigadier source stack, or null if console. */
    static Player player(CommandSourceStack stack) {
        return stack.getSender() instanceof Player p ? p : null;
    }
}
