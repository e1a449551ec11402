/*
 * Declares one reactive hook that takes a context name and a preserve-event-store flag.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster;

import reactor.core.publisher.Mono;

public interface OnContextDeleted {

    Mono<Void> onContextDeleted(String context, boolean preserveEventStore);
}
