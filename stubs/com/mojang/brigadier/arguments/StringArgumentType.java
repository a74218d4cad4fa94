// Stand-in for Brigadier, written from this plug-in's calls; not the real library.
package com.mojang.brigadier.arguments;

/** Argument type; only the greedy form, which takes the rest of the input, is offered. */
public final class StringArgumentType {

    private StringArgumentType() {
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }
}
