/*
 * Gives transformation checks a per-context reader that fetches events by global token from the
 * local event store, keeping one iterator open between calls. Ascending tokens reuse the iterator;
 * a lower token reopens it at that token.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.eventstore.transformation.requestprocessor.FastValidationEventStoreTransformationService;
import io.obrelia.axonserver.grpc.event.Event;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Reads the events of a context's local event store by token, for the checks of a transformation's actions. The
 * tokens of a transformation's actions ascend, so a provider reads on with one iterator until it is closed.
 */
@Component
public class ContextEventProviderSupplier {

    private final LocalEventStore localEventStore;

    public ContextEventProviderSupplier(LocalEventStore localEventStore) {
        this.localEventStore = localEventStore;
    }

    public FastValidationEventStoreTransformationService.EventProvider eventProviderFor(String context) {
        return new FastValidationEventStoreTransformationService.EventProvider() {
            private EventStorageEngine.CloseableIterator<SerializedEventWithToken> iterator;
            private SerializedEventWithToken current;

            @Override
            public Mono<Event> event(long token) {
                return Mono.fromSupplier(() -> read(token));
            }

            private synchronized Event read(long token) {
                // Reopens when nothing is open or when the last event read lies past the token.
                // After reading 15, asking for 12 starts a new iterator at 12, while asking for 20
                // reads on.
                if (iterator == null || current != null && current.getToken() > token) {
                    close();
                    iterator = localEventStore.getEventStorage(context).getGlobalIterator(token);
                }
                // Asking again for the current token returns the same event without advancing.
                while ((current == null || current.getToken() < token) && iterator.hasNext()) {
                    current = iterator.next();
                }
                // Null when the token has no event or the store ends first; Mono.fromSupplier then
                // yields an empty Mono.
                return current != null && current.getToken() == token ? current.getEvent().getEvent() : null;
            }

            @Override
            public synchronized void close() {
                if (iterator != null) {
                    iterator.close();
                    iterator = null;
                    current = null;
                }
            }
        };
    }
}
