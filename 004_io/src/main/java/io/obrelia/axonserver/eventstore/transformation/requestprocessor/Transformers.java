package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import reactor.core.publisher.Mono;

/**
 * The transformers of the contexts' event stores; {@link #clean(String)} removes what they keep for a context.
 */
public interface Transformers {

    Mono<Void> clean(String context);
}
