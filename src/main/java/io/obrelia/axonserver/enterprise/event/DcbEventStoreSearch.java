/*
 * Answers event-store queries for any context that the multi-context event store service supports.
 * It registers itself with the search registry when it is constructed. Each query goes either to a
 * snapshot search over the snapshot store or to an event search over the event store. Both
 * searches are built with the same fixed value 200 and return a Flux of responses.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.DcbEventSearchProducer;
import io.obrelia.axonserver.localstorage.DcbSnapshotSearchProducer;
import io.obrelia.axonserver.message.event.EventStoreSearch;
import io.obrelia.axonserver.message.event.EventStoreSearchRegistry;

import java.time.Duration;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

/**
 * Event store search for DCB contexts.
 */
@Component
public class DcbEventStoreSearch implements EventStoreSearch {

    private final MultiContextEventStoreService multiContextEventStoreService;
    private final SnapshotStoreService snapshotStoreService;

    public DcbEventStoreSearch(EventStoreSearchRegistry searchRegistry,
                               MultiContextEventStoreService multiContextEventStoreService,
                               SnapshotStoreService snapshotStoreService) {
        this.multiContextEventStoreService = multiContextEventStoreService;
        this.snapshotStoreService = snapshotStoreService;
        // Fields are assigned before registration, so the registry only ever receives a fully
        // initialised instance.
        searchRegistry.registerEventStoreSearch(this);
    }

    @Override
    public Flux<QueryEventsResponse> queryEvents(String context, QueryEventsRequest query, Duration timeLimit,
                                                 Authentication authentication) {
        // Snapshot queries are answered without client details; only the event search below
        // receives them.
        if (query.getQuerySnapshots()) {
            return new DcbSnapshotSearchProducer(snapshotStoreService, context, query, timeLimit, 200L)
                    .search();
        }
        // A null authentication maps to UNAUTHENTICATED instead of failing; otherwise the
        // principal's name identifies an API client.
        ClientDetails clientDetails = authentication == null ? ClientDetails.UNAUTHENTICATED : new
                ClientDetails.ApiClientDetails(authentication.getName());
        return new DcbEventSearchProducer(multiContextEventStoreService, context, clientDetails, query, timeLimit, 200L)
                .queryEvents();
    }

    @Override
    public boolean supportsContext(String context) {
        return multiContextEventStoreService.supportsContext(context);
    }
}
