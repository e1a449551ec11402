/*
 * Declares three asynchronous operations on a context's event store: applying one transformation,
 * compacting, and cleaning.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import reactor.core.publisher.Mono;

/**
 * The transformers of the contexts' event stores: {@link #apply(String, String)} rewrites a context's events with
 * the actions of a transformation, {@link #compact(String)} removes what the context's finished transformations
 * still keep, and {@link #clean(String)} removes all that they keep for a context.
 */
public interface Transformers {

    Mono<Void> apply(String context, String transformationId);

    Mono<Void> compact(String context);

    Mono<Void> clean(String context);
}
