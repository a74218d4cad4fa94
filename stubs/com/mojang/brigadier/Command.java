// Stand-in for Brigadier, written from this plug-in's calls; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Runs a parsed command; returns a result count. */
@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
