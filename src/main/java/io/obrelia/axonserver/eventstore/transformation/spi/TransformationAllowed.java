/*
 * Declares the per-context permission check for transformations as a single method, so a lambda
 * can serve as a check.
 */
package io.obrelia.axonserver.eventstore.transformation.spi;

import reactor.core.publisher.Mono;

/**
 * Checks whether the events of a context may be transformed: completes empty when they may, with an error when not.
 */
@FunctionalInterface
public interface TransformationAllowed {

    Mono<Void> validate(String context);
}
