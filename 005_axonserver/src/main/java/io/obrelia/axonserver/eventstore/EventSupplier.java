package io.obrelia.axonserver.eventstore;

import org.springframework.security.core.Authentication;

import reactor.core.publisher.Flux;

public interface EventSupplier {

    /**
     * Implementations must override this, because the default always throws
     * UnsupportedOperationException.
     */
    default Flux<PersistentStreamEvent> openStream(Authentication authentication, String context, String filter,
                                                   long position) {
        throw new UnsupportedOperationException();
    }

    /**
     * These defaults do nothing, so every filter and context is accepted.
     */
    default void validateFilter(String filter) {
    }

    default void validateContext(String context) {
    }
}
