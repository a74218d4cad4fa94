// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Holds a plug-in's lifecycle handlers until the server fires their event. */
public final class LifecycleEventManager {

    private final Map<LifecycleEvents.Type<?>, List<Consumer<Object>>> handlers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> void registerEventHandler(LifecycleEvents.Type<E> type, Consumer<? super E> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add((Consumer<Object>) handler);
    }

    public <E> void fire(LifecycleEvents.Type<E> type, E event) {
        handlers.getOrDefault(type, List.of()).forEach(handler -> handler.accept(event));
    }
}
