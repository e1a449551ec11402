/*
 * Looks up, asynchronously, the entry store of one transformation, keyed by context and
 * transformation id.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import reactor.core.publisher.Mono;

/**
 * Gives the store of the actions of a transformation of a context.
 */
public interface TransformationEntryStoreProvider {

    Mono<TransformationEntryStore> provide(String context, String transformationId);
}
