// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** A player with an offline-mode UUID; messages and kicks are printed. */
public final class Player implements CommandSender, OfflinePlayer {

    private final String name;
    private final UUID uuid;
    private final PrintStream out;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean online;
    private boolean op;
    private Component displayName;
    private Component playerListName;

    public Player(String name, PrintStream out, World world) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
        this.world = world;
        this.displayName = Component.text(name);
        this.playerListName = displayName;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Every permission is granted exactly when the player is op, whatever the name asked; Bukkit
     * instead checks permission attachments and defaults.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void kick(Component message) {
        out.println("[kick " + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
        online = false;
    }

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component name) {
        displayName = name;
    }

    public Component playerListName() {
        return playerListName;
    }

    public void playerListName(Component name) {
        playerListName = name;
    }

    public World getWorld() {
        return world;
    }

    /**
     * The location is fixed at 0, 64, 0 for every player, unlike Paper, which gives the player's
     * actual position.
     */
    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
