/*
 * Turns a right-click with a nether star into one extra life: onInteract filters the event,
 * refuses at the maximum, then takes one star from the main hand, stores and saves the new count,
 * refreshes effects through EffectsManager and tells the player. Nothing happens while the config
 * disables the feature.
 */
package com.velnorel;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public final class NetherStarListener implements Listener {

    private final LiveSystem plugin;
    private final DataManager dataManager;
    private final ConfigManager configManager;
    private final EffectsManager effectsManager;

    public NetherStarListener(LiveSystem plugin, DataManager dataManager,
                              ConfigManager configManager, EffectsManager effectsManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.configManager = configManager;
        this.effectsManager = effectsManager;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (!configManager.isNetherStarEnabled()) {
            return;
        }
        Player player = event.getPlayer();
        // The event can fire once per hand; only the main-hand call goes on, so one click can't
        // grant two lives.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        ItemStack item = event.getItem();
        if (item == null || item.getType() != Material.NETHER_STAR) {
            return;
        }

        int max = configManager.getMaxLives();
        int current = dataManager.getLives(player);
        // At or above the maximum the click is still cancelled and no star is taken.
        if (current >= max) {
            event.setCancelled(true);
            player.sendMessage(plugin.msg("already-full", "max", LiveSystem.num(max)));
            return;
        }

        event.setCancelled(true);
        ItemStack main = player.getInventory().getItemInMainHand();
        // event.getItem() comes from the main hand here, so this is the star stack; a single star
        // drops to amount 0.
        main.setAmount(main.getAmount() - 1);

        // With 2 lives and a maximum of 3, the player goes to 3.
        int newLives = current + 1;
        dataManager.setLives(player, newLives);
        dataManager.save();
        effectsManager.update(player);
        player.sendMessage(plugin.msg("gained-life", "lives", LiveSystem.num(newLives), "max", LiveSystem.num(max)));
    }
}
