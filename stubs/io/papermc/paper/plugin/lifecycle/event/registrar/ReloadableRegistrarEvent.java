// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package io.papermc.paper.plugin.lifecycle.event.registrar;

/** A lifecycle event that hands out a registrar. */
@FunctionalInterface
public interface ReloadableRegistrarEvent<R> {
    R registrar();
}
