/*
 * Answers token queries for a context from one of two stores: contexts that Contexts reports as
 * DCB go to EventStoreService with default client details, all others go to LocalEventStore. An
 * absent DCB flag counts as not DCB.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.eventstore.EventStoreTokenSupplier;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.ui.LocalUserService;

import java.time.Instant;

import org.springframework.stereotype.Component;

@Component
public class LocalEventStoreTokenSupplier implements EventStoreTokenSupplier {

    private final LocalEventStore localEventStore;
    private final Contexts contexts;
    private final EventStoreService eventStoreService;

    public LocalEventStoreTokenSupplier(LocalEventStore localEventStore, Contexts contexts,
                                        EventStoreService eventStoreService) {
        this.localEventStore = localEventStore;
        this.contexts = contexts;
        this.eventStoreService = eventStoreService;
    }

    @Override
    public long firstToken(String context) {
        if(contexts.isDcbContext(context).orElse(false)) {
            // The tail position is used directly as the first token.
            return eventStoreService.tail(context, ClientDetails.DEFAULT).value();
        }
        return localEventStore.firstToken(context);
    }

    /**
     * Takes the instant as epoch milliseconds and blocks the calling thread on the reactive
     * lookup; DCB contexts are refused with UnsupportedOperationException before any lookup.
     */
    public long tokenAt(String context, long instant) {
        if(contexts.isDcbContext(context).orElse(false)) {
            throw new UnsupportedOperationException(LocalUserService.F(""));
        }
        return localEventStore.eventTokenAt(context, Instant.ofEpochMilli(instant)).block();
    }

    @Override
    public long lastToken(String context) {
        if(contexts.isDcbContext(context).orElse(false)) {
            // Subtracts one from the head: a head of 10 gives last token 9, and a head of 0 gives
            // -1.
            return eventStoreService.head(context, ClientDetails.DEFAULT).value() - 1;
        }
        return localEventStore.getLastEvent(context);
    }
}
