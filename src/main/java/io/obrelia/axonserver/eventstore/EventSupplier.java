package io.obrelia.axonserver.eventstore;

import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.util.CloseableIterator;
import org.springframework.security.core.Authentication;

public interface EventSupplier {

    /**
     * Implementations must override this, because the default always throws
     * UnsupportedOperationException.
     */
    default CloseableIterator<EventWithToken> openStream(Authentication authentication, String context, String filter,
                                                         long position) {
        throw new UnsupportedOperationException();
    }

    /**
     * Registers a listener that is called when the context receives an event.
     *
     * @return a runnable that removes the registration
     */
    Runnable registerOnEvent(String context, Runnable listener);

    /**
     * These defaults do nothing, so every filter and context is accepted.
     */
    default void validateFilter(String filter) {
    }

    default void validateContext(String context) {
    }
}
