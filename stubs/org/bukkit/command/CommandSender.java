// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** Who can run commands and receive messages. */
public interface CommandSender extends Audience {
    boolean hasPermission(String permission);
}
