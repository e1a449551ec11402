/*
 * Answers questions about this node from two sources: its name comes from the platform
 * configuration, while its context names and the validity of a context come from the Contexts
 * store, which is asked again on every call.
 */
package io.obrelia.axonserver.topology;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import org.springframework.stereotype.Component;

import java.util.List;

/**
 * The topology of this node: the name it is configured with, and the contexts of the control database.
 */
@Component
public class DefaultTopology implements Topology {

    private final MessagingPlatformConfiguration configuration;
    private final Contexts contexts;

    public DefaultTopology(MessagingPlatformConfiguration configuration, Contexts contexts) {
        this.configuration = configuration;
        this.contexts = contexts;
    }

    @Override
    public String getName() {
        return configuration.getName();
    }

    @Override
    public Iterable<String> getMyContextNames() {
        // Every context that Contexts holds counts as one of this node's, in the order that
        // findAll returns them.
        List<String> names = contexts.findAll().stream().map(Context::getName).toList();
        return names;
    }

    @Override
    public boolean validContext(String context) {
        return contexts.findById(context).isPresent();
    }
}
