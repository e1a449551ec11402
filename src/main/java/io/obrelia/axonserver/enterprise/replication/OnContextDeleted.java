package io.obrelia.axonserver.enterprise.replication;

import reactor.core.publisher.Mono;

/**
 * Action to perform when a context is deleted.
 */
public interface OnContextDeleted {
    Mono<Void> apply(String context, boolean preserveEventStore);
}
