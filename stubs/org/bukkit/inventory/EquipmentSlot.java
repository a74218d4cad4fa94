// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.inventory;

/** Equipment slots. */
public enum EquipmentSlot {
    HAND
}
