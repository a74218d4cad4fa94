// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

/** 36 storage slots (slot 0 is the main hand), then 4 armour slots and the off-hand at 40. */
public final class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[41];

    /** A copy of the slots, with null for each empty one. */
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = slots[i] != null && slots[i].getAmount() > 0 ? slots[i] : null;
        }
        return contents;
    }

    /** The 36 storage slots of getContents. */
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(getContents(), 36);
    }

    /** Searches the storage slots only. */
    public HashMap<Integer, ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        ItemStack[] contents = getStorageContents();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null && contents[i].getType() == material) {
                found.put(i, contents[i]);
            }
        }
        return found;
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /** The stack in the main hand, or null when it is empty. */
    public ItemStack getItemInMainHand() {
        return getContents()[0];
    }
}
