/*
 * One reactive call taking a context and a transformation id; the Mono completes once marking is
 * done.
 */
package io.obrelia.axonserver.eventstore.transformation.apply;

import reactor.core.publisher.Mono;

/**
 * Marks a transformation of a context as applied.
 */
public interface MarkTransformationApplied {

    Mono<Void> markApplied(String context, String transformationId);
}
