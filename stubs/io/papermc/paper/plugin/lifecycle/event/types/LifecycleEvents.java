// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;

/** The lifecycle events a plug-in can listen to. */
public final class LifecycleEvents {

    /** Names an event and the type its handlers receive. */
    public static final class Type<E> {
    }

    public static final Type<ReloadableRegistrarEvent<Commands>> COMMANDS = new Type<>();

    private LifecycleEvents() {
    }
}
