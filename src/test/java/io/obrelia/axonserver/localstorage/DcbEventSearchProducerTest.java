/*
 * Checks that a search whose time condition rejects a long run of leading events still reaches and
 * returns the few later matches. Mocks of the multi-context store service supply the head, the
 * labels and the event source for context "default", and the producer's response rows are reduced
 * to their token values for comparison.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import org.junit.jupiter.api.Test;
import reactor.core.publisher.Flux;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * A search over the events of a context that stores them with tags.
 */
class DcbEventSearchProducerTest {

    @Test
    void eventsBeforeTheStartTimeDoNotStallTheSearch() {
        MultiContextEventStoreService service = mock(MultiContextEventStoreService.class);
        // The head is one past the last token the source emits, 10,004.
        when(service.head(eq("default"), any())).thenReturn(RegularSequence.seq(10_005L));
        // Every event gets an empty label set.
        when(service.labelsFor(eq("default"), any(), any())).thenReturn((Labels) Set::of);
        // Tokens 1 to 10,001 carry timestamp 0 and only 10,002 to 10,004 carry 1000, so the
        // query's time condition rejects the first 10,001 events in a row.
        when(service.source(eq("default"), any(), any(), any(Sequence.class), any(Sequence.class)))
                .thenReturn(Flux.range(1, 10_004).map(token -> new SequencedEvent.SimpleSequencedEvent(
                        RegularSequence.seq(token),
                        new Event.SimpleEvent("e" + token, token > 10_001 ? 1000 : 0, "Placed", "1",
                                              new byte[0], Map.of()))));

        // Only rows count and other responses are dropped; the 20-second block makes a stalled
        // search fail the test instead of hanging it.
        List<Long> tokens = new DcbEventSearchProducer(service, "default", ClientDetails.UNAUTHENTICATED,
                                                       QueryEventsRequest.newBuilder()
                                                                         .setQuery("token >= 1 and timestamp >= 1000")
                                                                         .build(),
                                                       Duration.ofSeconds(5), 100)
                .queryEvents()
                .filter(QueryEventsResponse::hasRow)
                .map(r -> (long) r.getRow().getValuesMap().get("token").getNumberValue())
                .collectList().block(Duration.ofSeconds(20));
        // Exactly the three late events are returned, in token order.
        assertEquals(List.of(10_002L, 10_003L, 10_004L), tokens);
    }
}
