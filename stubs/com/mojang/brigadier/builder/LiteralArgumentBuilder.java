// Stand-in for Brigadier, written from this plug-in's calls; not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

/** Builds a root literal with an optional command and one greedy argument below it. */
public final class LiteralArgumentBuilder<S> {

    private final String literal;
    private Command<S> command;
    private RequiredArgumentBuilder<S> argument;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralArgumentBuilder<S> then(RequiredArgumentBuilder<S> argument) {
        this.argument = argument;
        return this;
    }

    public LiteralCommandNode<S> build() {
        return new LiteralCommandNode<>(literal, command, argument);
    }
}
