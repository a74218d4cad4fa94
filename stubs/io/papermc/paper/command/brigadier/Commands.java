// Stand-in for the Paper API, written from this plug-in's calls; not the real server.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** The command registrar: root nodes by their name and aliases, bare and as namespace:label. */
public final class Commands {

    private final Map<String, LiteralCommandNode<CommandSourceStack>> roots = new HashMap<>();
    private final String namespace;

    public Commands(String namespace) {
        this.namespace = namespace;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public static RequiredArgumentBuilder<CommandSourceStack> argument(String name, StringArgumentType type) {
        return new RequiredArgumentBuilder<>();
    }

    public void register(LiteralCommandNode<CommandSourceStack> node, String description, Collection<String> aliases) {
        roots.put(node.getLiteral(), node);
        roots.put(namespace + ":" + node.getLiteral(), node);
        for (String alias : aliases) {
            roots.put(alias, node);
            roots.put(namespace + ":" + alias, node);
        }
    }

    /** The node registered under the first word of a line, or null. */
    public LiteralCommandNode<CommandSourceStack> find(String line) {
        return roots.get(line.split(" ", 2)[0]);
    }
}
