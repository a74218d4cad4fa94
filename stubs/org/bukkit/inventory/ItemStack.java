// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

/** A stack of items; an amount of 0 leaves its slot empty. */
public final class ItemStack {

    private final Material type;
    private int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
