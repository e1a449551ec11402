/*
 * Checks that a search built from a default request returns one row per stored event, in ascending
 * token order. A mocked storage engine reports 19 as its last token and replays events to the
 * search's consumer, and the rows are reduced to their token values.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.LongStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * A search over the events of a storage engine.
 */
class EventSearchProducerTest {

    @Test
    void theDefaultSearchGivesTheRowsInTokenOrder() {
        EventStorageEngine engine = mock(EventStorageEngine.class);
        when(engine.getLastToken()).thenReturn(19L);
        // The fake query hands the consumer each token from the requested minimum up to the
        // smaller of the requested maximum and 19, and ignores what the consumer returns, so no
        // token outside 0 to 19 can appear.
        doAnswer(invocation -> {
            QueryOptions options = invocation.getArgument(0);
            Predicate<EventWithToken> consumer = invocation.getArgument(1);
            for (long token = options.getMinToken(); token <= Math.min(options.getMaxToken(), 19); token++) {
                consumer.test(EventWithToken.newBuilder().setToken(token).setEvent(Event.getDefaultInstance()).build());
            }
            return null;
        }).when(engine).query(any(), any());

        List<Long> tokens = new EventSearchProducer(engine, QueryEventsRequest.getDefaultInstance(),
                                                    Duration.ofSeconds(10), 100, new DefaultEventDecorator())
                .search()
                .filter(QueryEventsResponse::hasRow)
                .map(r -> r.getRow().getValuesMap().get("token").getNumberValue())
                .collectList().block(Duration.ofSeconds(20));
        // Twenty rows are expected, tokens 0 to 19 in ascending order.
        assertEquals(LongStream.range(0, 20).boxed().toList(), tokens);
    }
}
