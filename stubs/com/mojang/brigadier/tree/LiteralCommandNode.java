// Stand-in for Brigadier, written from this plug-in's calls; not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;

/** A built root literal; parses a typed line, runs its command and asks for suggestions. */
public final class LiteralCommandNode<S> {

    private final String literal;
    private final Command<S> command;
    private final RequiredArgumentBuilder<S> argument;

    public LiteralCommandNode(String literal, Command<S> command, RequiredArgumentBuilder<S> argument) {
        this.literal = literal;
        this.command = command;
        this.argument = argument;
    }

    public String getLiteral() {
        return literal;
    }

    /** Runs the line (starting with the literal); returns false when nothing can run it. */
    public boolean execute(S source, String input) {
        boolean bare = input.indexOf(' ') < 0;
        Command<S> target = bare ? command : argument == null ? null : argument.getCommand();
        if (target == null) {
            return false;
        }
        target.run(new CommandContext<>(source, input));
        return true;
    }

    /** Suggestions for a partly typed line whose literal is complete. */
    public List<String> suggest(S source, String input) {
        if (input.indexOf(' ') < 0 || argument == null || argument.getSuggestionsProvider() == null) {
            return List.of();
        }
        return argument.getSuggestionsProvider()
                .getSuggestions(new CommandContext<>(source, input), new SuggestionsBuilder()).join();
    }
}
