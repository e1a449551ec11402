/*
 * Declares the stored actions of one transformation: appending an entry, streaming entries from a
 * sequence, and removing them all.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The stored actions of one transformation.
 */
public interface TransformationEntryStore {

    Mono<Void> store(TransformationEntry entry);

    Flux<TransformationEntry> readFrom(long sequence);

    /**
     * Removes the stored actions, once the transformation needs them no more.
     */
    Mono<Void> delete();
}
