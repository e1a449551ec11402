/*
 * A single reactive operation: clean() returns a Mono<Void> that completes or fails when
 * subscribed.
 */
package io.obrelia.axonserver.eventstore.transformation.apply;

import reactor.core.publisher.Mono;

/**
 * Removes the stored information on the application of transformations that is no longer needed.
 */
public interface CleanTransformationApplied {

    Mono<Void> clean();
}
