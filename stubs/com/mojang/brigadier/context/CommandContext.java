// Stand-in for Brigadier, written from this plug-in's calls; not the real library.
package com.mojang.brigadier.context;

/** The source of a command and the whole line that was typed. */
public final class CommandContext<S> {

    private final S source;
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }
}
