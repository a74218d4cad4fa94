// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package io.papermc.paper.command.brigadier;

import java.util.Collection;
import java.util.List;

/** A command that takes its arguments as plain words. */
public interface BasicCommand {

    void execute(CommandSourceStack stack, String[] args);

    default Collection<String> suggest(CommandSourceStack stack, String[] args) {
        return List.of();
    }
}
