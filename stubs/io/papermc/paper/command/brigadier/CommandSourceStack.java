// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

/** Who runs a command. */
@FunctionalInterface
public interface CommandSourceStack {
    CommandSender getSender();
}
