/*
 * Holds the registered search providers and routes each query to one of them by context name;
 * providers can register at any time, and a query with no matching provider fails with
 * CONTEXT_NOT_FOUND.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

@Component
public class EventStoreSearchRegistry {

    /**
     * Copy-on-write so registration can run while queries iterate; iteration follows insertion
     * order, and adding an equal provider twice keeps one.
     */
    private final Set<EventStoreSearch> eventStoreSearch = new CopyOnWriteArraySet<>();

    public void registerEventStoreSearch(EventStoreSearch searchProcessor) {
        eventStoreSearch.add(searchProcessor);
    }

    /**
     * Picks the earliest-registered provider that supports the context; when none does, the
     * exception is thrown at call time, not emitted through the returned Flux.
     */
    public Flux<QueryEventsResponse> queryEvents(String context, QueryEventsRequest request, Duration requestTimeout, Authentication authentication) {
        return eventStoreSearch.stream()
                               .filter(s -> s.supportsContext(context))
                               .findFirst()
                               .orElseThrow(() -> new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND, context + ": No search provider found"))
                               .queryEvents(context, request, requestTimeout, authentication);
    }
}
