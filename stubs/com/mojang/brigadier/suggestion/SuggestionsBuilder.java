// Stand-in for Brigadier, written from this plug-in's calls; not the real library.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

/** Collects the suggestions for the word being typed. */
public final class SuggestionsBuilder {

    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) {
        suggestions.add(text);
        return this;
    }

    public List<String> build() {
        return List.copyOf(suggestions);
    }
}
