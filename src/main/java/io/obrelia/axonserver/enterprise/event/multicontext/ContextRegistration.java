/*
 * Lets components register callbacks for context purge, registration, creation and deregistration,
 * and look up the node's role in a context by name.
 */
package io.obrelia.axonserver.enterprise.event.multicontext;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.enterprise.cluster.manager.InitOptions;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import reactor.core.publisher.Mono;

public interface ContextRegistration {

    void onContextPurged(Function<String, Mono<Void>> onContextPurged);

    void onContextRegistered(BiConsumer<Context, InitOptions> onContextRegistered);

    void onContextCreated(Consumer<Context> onContextCreated);

    Role roleForContext(String contextName);

    /**
     * The Boolean is read as keep-data by ContextAwareLabelUpdateTracker, where null counts as
     * true.
     */
    void onContextDeregistered(BiConsumer<Context, Boolean> onContextDeregistered);
}
