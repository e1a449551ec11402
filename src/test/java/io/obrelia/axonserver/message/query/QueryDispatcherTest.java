/*
 * Sends queries through QueryDispatcher with a real QueryRegistrationCache and QueryCache,
 * subscribing handlers for query Find in context default whose streams record what they receive. A
 * query goes to one handler of each component. handleResponse passes each answer to the caller's
 * response callback, and handleComplete counts completions until every targeted handler is done,
 * then calls the completion callback and drops the query from the cache. A query with no handler
 * or with an unreachable handler gets an error response and is completed at once; one over the
 * context's buffer limit gets an error response.
 */
package io.obrelia.axonserver.message.query;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.query.QueryProviderInbound;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.messaging.EnterpriseQueryCache;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class QueryDispatcherTest {

    private final QueryRegistrationCache registrations = new QueryRegistrationCache();
    private final QueryCache queryCache = new QueryCache();
    private final QueryDispatcher dispatcher = new QueryDispatcher(registrations, queryCache,
                                                                   new MeterFactory(new SimpleMeterRegistry()));
    /**
     * Shared callbacks: every response and every completed query id from all dispatches in a test.
     */
    private final List<QueryResponse> responses = new ArrayList<>();
    private final List<String> completed = new ArrayList<>();

    /**
     * Registers a handler for Find in context default under the given stream id and component,
     * passing the stream id again as the third argument, and returns the list that handler
     * receives.
     */
    private List<QueryProviderInbound> subscribe(String clientStreamId, String component) {
        List<QueryProviderInbound> received = new ArrayList<>();
        registrations.add(new QueryDefinition("default", "Find"), "Result",
                          new DirectQueryHandler(collect(received),
                                                 new ClientStreamIdentification("default", clientStreamId),
                                                 clientStreamId, component));
        return received;
    }

    /**
     * The response callback records each response and the completion callback records the query
     * id.
     */
    private void query(String id) {
        dispatcher.query(new SerializedQuery("default", QueryRequest.newBuilder().setMessageIdentifier(id)
                                                                    .setQuery("Find").build()),
                         null, responses::add, completed::add);
    }

    private static QueryResponse response(String id) {
        // Every response answers q1; only its own message identifier differs.
        return QueryResponse.newBuilder().setMessageIdentifier(id).setRequestIdentifier("q1").build();
    }

    @Test
    void queryReachesOneHandlerOfEachComponentAndCompletesWhenAllHaveCompleted() {
        List<QueryProviderInbound> first = subscribe("a-1", "A");
        List<QueryProviderInbound> second = subscribe("b-1", "B");
        // b-1 and b-2 share component B, so only one of them gets the query.
        List<QueryProviderInbound> sameComponent = subscribe("b-2", "B");

        query("q1");

        assertEquals(1, first.size());
        // Which of the two B handlers is picked is left open; exactly one receives the query.
        assertEquals(1, second.size() + sameComponent.size());
        assertEquals("q1", first.get(0).getQuery().getMessageIdentifier());

        // a-1 is given for both identifying arguments, matching how subscribe registered it.
        dispatcher.handleResponse(response("r1"), "a-1", "a-1");
        dispatcher.handleComplete("q1", "a-1", "a-1");
        // Only one of the two targeted handlers has completed, so the query stays open.
        assertTrue(completed.isEmpty());

        dispatcher.handleResponse(response("r2"), "b-1", "b-1");
        dispatcher.handleComplete("q1", "b-1", "b-1");
        assertEquals(List.of("r1", "r2"), responses.stream().map(QueryResponse::getMessageIdentifier).toList());
        // With both handlers done, the completion callback runs once and the query leaves the
        // cache.
        assertEquals(List.of("q1"), completed);
        assertEquals(0, queryCache.size());

        // A response after completion finds no pending query and is not passed on.
        dispatcher.handleResponse(response("late"), "a-1", "a-1");
        assertEquals(2, responses.size());
    }

    @Test
    void queryWithoutHandlerGetsHandlerNotFoundAndCompletes() {
        subscribe("a-1", "A");
        // Removing the client's registration leaves Find without handlers.
        registrations.remove(new ClientStreamIdentification("default", "a-1"));

        query("q1");

        // The error is the first response, and the query completes without any handler taking
        // part.
        assertEquals(ErrorCode.HANDLER_NOT_FOUND.getCode(), responses.get(0).getErrorCode());
        assertEquals(List.of("q1"), completed);
    }

    @Test
    void queryWhoseOnlyHandlerCannotBeReachedGetsDispatchError() {
        @SuppressWarnings("unchecked")
        StreamObserver<QueryProviderInbound> closedStream = mock(StreamObserver.class);
        // onNext throws the way a closed gRPC call does, so sending the query to its only handler
        // fails.
        doThrow(new IllegalStateException("call already closed")).when(closedStream).onNext(any());
        registrations.add(new QueryDefinition("default", "Find"), "Result",
                          new DirectQueryHandler(closedStream, new ClientStreamIdentification("default", "a-1"),
                                                 "a-1", "A"));

        query("q1");

        // The failed send becomes QUERY_DISPATCH_ERROR, and the query is completed and removed
        // from the cache instead of waiting.
        assertEquals(ErrorCode.QUERY_DISPATCH_ERROR.getCode(), responses.get(0).getErrorCode());
        assertEquals(List.of("q1"), completed);
        assertEquals(0, queryCache.size());
    }

    /**
     * The context's message buffer limit (its meta data) holds the queries waiting for handlers: one more gets
     * TOO_MANY_REQUESTS, and a completed query makes room again.
     */
    @Test
    void queryOverTheContextBufferLimitIsRefused() {
        Context context = mock(Context.class);
        // A limit of 1 lets a single query wait in this context.
        when(context.getMetaDataMap()).thenReturn(Map.of("message.buffer-limit", "1"));
        Contexts contexts = mock(Contexts.class);
        when(contexts.findById("default")).thenReturn(Optional.of(context));
        // EnterpriseQueryCache reads the limit through the properties provider, which finds the
        // context via the mocked Contexts, and wraps the plain cache.
        EnterpriseQueryCache limitedCache = new EnterpriseQueryCache(
                new EmbeddedDBPropertiesProvider(null, contexts), queryCache, -1);
        QueryDispatcher limited = new QueryDispatcher(registrations, limitedCache,
                                                      new MeterFactory(new SimpleMeterRegistry()));
        subscribe("a-1", "A");
        SerializedQuery query = new SerializedQuery("default", QueryRequest.newBuilder().setMessageIdentifier("q1")
                                                                           .setQuery("Find").build());

        limited.query(query, null, responses::add, completed::add);
        // q2 copies q1 with a new message identifier; with q1 still waiting, it goes over the
        // limit.
        limited.query(new SerializedQuery("default", query.query().toBuilder().setMessageIdentifier("q2").build()),
                      null, responses::add, completed::add);
        // The refusal is the only response so far, because the handler has not answered q1.
        assertEquals(ErrorCode.TOO_MANY_REQUESTS.getCode(), responses.get(0).getErrorCode());
        // Only q1 counts as active; the refused q2 took no room.
        assertEquals(1, limitedCache.activeMessages("default"));

        // Completion from a-1, the only handler, finishes q1 and frees its place.
        limited.handleComplete("q1", "a-1", "a-1");
        assertEquals(0, limitedCache.activeMessages("default"));
    }

    /**
     * Records what the dispatcher sends to a handler; errors and completion are ignored.
     */
    private static StreamObserver<QueryProviderInbound> collect(List<QueryProviderInbound> received) {
        return new StreamObserver<>() {
            @Override
            public void onNext(QueryProviderInbound value) {
                received.add(value);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
            }
        };
    }
}
