/*
 * Pluggable search provider; EventStoreSearchRegistry asks supportsContext first and sends
 * queryEvents to the first provider that answers true.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;

import java.time.Duration;

import org.springframework.security.core.Authentication;

import reactor.core.publisher.Flux;

public interface EventStoreSearch {


    boolean supportsContext(String contextName);
    Flux<QueryEventsResponse> queryEvents(String context, QueryEventsRequest request, Duration timeout, Authentication authentication);
}
