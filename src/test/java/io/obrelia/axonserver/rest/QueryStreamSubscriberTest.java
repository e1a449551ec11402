/*
 * Checks that ending the HTTP client's stream of a live search cancels the underlying event query.
 * A mocked store returns a query that never emits and records its cancellation, and a standalone
 * MockMvc setup runs the search controller against that store through a mocked locator.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.message.event.EventStore;
import io.obrelia.axonserver.topology.EventStoreLocator;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import java.util.concurrent.atomic.AtomicBoolean;

import reactor.core.publisher.Flux;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class QueryStreamSubscriberTest {

    @Test
    void liveQueryIsCancelledWhenTheClientsStreamEnds() throws Exception {
        AtomicBoolean cancelled = new AtomicBoolean();
        EventStore eventStore = mock(EventStore.class);
        when(eventStore.queryEvents(eq("default"), any(), any(), any()))
                .thenReturn(Flux.<QueryEventsResponse>never().doOnCancel(() -> cancelled.set(true)));
        EventStoreLocator locator = mock(EventStoreLocator.class);
        // The request names no context, and the locator answers only for "default" with false.
        when(locator.getEventStore("default", false)).thenReturn(eventStore);

        MvcResult result = MockMvcBuilders.standaloneSetup(new SearchController(new HttpStreamingQuery(locator)))
                                          .build()
                                          .perform(get("/v1/search").param("query", "")
                                                                    .param("liveupdates", "true")
                                                                    .param("clientToken", "client"))
                                          .andReturn();
        // Completing the async context plays the part of the client ending its stream.
        result.getRequest().getAsyncContext().complete();

        // The query must have been cancelled by this point.
        assertTrue(cancelled.get());
    }
}
