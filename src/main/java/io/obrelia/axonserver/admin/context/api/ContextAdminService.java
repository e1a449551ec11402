package io.obrelia.axonserver.admin.context.api;

import io.obrelia.axonserver.api.Authentication;

import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface ContextAdminService {

    Flux<String> getVisibleContexts(boolean includeAdmin, Authentication authentication);

    Flux<ContextOverview> getContexts(Authentication authentication);

    /**
     * Initialize the cluster.
     *
     * @param initialNodeNames Node that contains the initial node names that need to be added to the first
     *                         configuration
     * @param force            When true, a new configuration will be created even if there is already one in the
     *                         cluster.
     * @param authentication   authentication of the logged in user
     * @return mono that returns when command processor completes or fails.
     */
    Mono<Void> initCluster(List<String> initialNodeNames, boolean force, Authentication authentication);

    /**
     * Updates the meta data of a context
     *
     * @param update         the context name and meta data
     * @param authentication authentication of the logged in user
     * @return mono that returns when command processor completes or fails.
     */
    Mono<Void> updateContext(ContextPropertiesUpdate update, Authentication authentication);

    /**
     * Add a context to a replication group
     *
     * @param context        name of the context an replication group
     * @param authentication authentication of the logged in user
     * @return mono that returns when command processor completes or fails.
     */
    Mono<Void> createContext(ReplicationGroupContext context, Authentication authentication);

    Mono<ContextOverview> getContext(String context, Authentication authentication);

    Flux<ContextUpdate> subscribeContextUpdates(Authentication authentication);

    /**
     * Delete a context.
     *
     * @param removeContext  object that contains the name of the context, and whether the event store
     *                       needs to be preserved
     * @param authentication authenticated user
     * @return mono that returns when command processor completes or fails.
     */
    Mono<Void> deleteContext(RemoveContext removeContext,
                             Authentication authentication);
}
