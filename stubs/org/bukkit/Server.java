// Stand-in for the Paper server, written from this plug-in's calls; not the real server.
package org.bukkit;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import com.mojang.brigadier.tree.LiteralCommandNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server: loads the plug-in that plugin.yml names, enables it, hands it the command
 * registrar, then runs console lines that act as players (see the README).
 */
public final class Server {

    private final File pluginsFolder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private Commands commands;
    /** Every player seen, online or not, by name. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final World world;
    private final CommandSender console;
    private JavaPlugin plugin;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        this.world = new World(out);
        this.console = new CommandSender() {
            @Override
            public void sendMessage(Component message) {
                out.println("[console] " + plain(message));
            }

            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!server.handle(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
        }
        server.stop();
    }

    /** Loads the plug-in named by plugin.yml, enables it and fires the COMMANDS event. */
    public void start() throws ReflectiveOperationException {
        Bukkit.setServer(this);
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        String name = description.getString("name", null);
        plugin = (JavaPlugin) Class.forName(description.getString("main", null))
                .getDeclaredConstructor().newInstance();
        Logger logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }
        };
        plugin.init(this, new File(pluginsFolder, name), logger);
        plugin.onEnable();
        // Commands are also known under the plug-in's name in lower case, as "livesystem:lives".
        commands = new Commands(name.toLowerCase(Locale.ROOT));
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, () -> commands);
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Runs one console line; returns false on stop. */
    public boolean handle(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "" -> { }
            case "stop" -> {
                return false;
            }
            case "join" -> {
                Player player = players.computeIfAbsent(words[1], name -> new Player(name, out, world));
                player.setOnline(true);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> online(words[1]).setOnline(false);
            case "op" -> online(words[1]).setOp(true);
            case "give" -> {
                String[] give = rest.split(" ");
                PlayerInventory inventory = online(words[1]).getInventory();
                ItemStack[] contents = inventory.getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] == null) {
                        inventory.setItem(slot,
                                new ItemStack(Material.valueOf(give[0]), Integer.parseInt(give[1])));
                        break;
                    }
                }
            }
            case "click" -> {
                Player player = online(words[1]);
                pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                        player.getInventory().getItemInMainHand(), EquipmentSlot.HAND));
            }
            case "die" -> pluginManager.callEvent(new PlayerDeathEvent(online(words[1])));
            case "as" -> run(online(words[1]), rest);
            case "tab" -> {
                CommandSender sender = words[1].equals("console") ? console : online(words[1]);
                LiteralCommandNode<CommandSourceStack> node = commands.find(rest);
                List<String> suggestions = node == null ? List.of() : node.suggest(() -> sender, rest);
                out.println("[tab] " + String.join(" ", suggestions));
            }
            case "list" -> {
                for (Player player : getOnlinePlayers()) {
                    StringBuilder inventory = new StringBuilder();
                    ItemStack[] contents = player.getInventory().getContents();
                    for (int slot = 0; slot < contents.length; slot++) {
                        if (contents[slot] != null) {
                            inventory.append(' ').append(slot).append(':').append(contents[slot]);
                        }
                    }
                    out.println(player.getName() + " "
                            + MiniMessage.miniMessage().serialize(player.playerListName()) + inventory);
                }
            }
            case "wait" -> scheduler.tick(20L * Integer.parseInt(words[1]));
            default -> run(console, line);
        }
        return true;
    }

    private void run(CommandSender sender, String line) {
        LiteralCommandNode<CommandSourceStack> node = commands.find(line);
        if (node == null || !node.execute(() -> sender, line)) {
            sender.sendMessage(Component.text("Unknown command: " + line));
        }
    }

    private Player online(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static String plain(Component message) {
        return PlainTextComponentSerializer.plainText().serialize(message);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Paper's broadcast(Component) sends the message to all online players and returns how many
     * got it; this one prints it once under a broadcast tag and returns nothing.
     */
    public void broadcast(Component message) {
        out.println("[broadcast] " + plain(message));
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public Player getPlayerExact(String name) {
        OfflinePlayer player = getOfflinePlayerIfCached(name);
        return player == null ? null : player.getPlayer();
    }

    public OfflinePlayer getOfflinePlayerIfCached(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Only players joined on this object are returned, while a real server also lists players
     * stored from earlier runs; after a restart, nobody is known here until they join again.
     */
    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }
}
