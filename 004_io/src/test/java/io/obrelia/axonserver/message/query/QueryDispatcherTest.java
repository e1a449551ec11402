package io.obrelia.axonserver.message.query;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.query.QueryProviderInbound;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QueryDispatcherTest {

    private final QueryRegistrationCache registrations = new QueryRegistrationCache();
    private final QueryCache queryCache = new QueryCache();
    private final QueryDispatcher dispatcher = new QueryDispatcher(registrations, queryCache);
    private final List<QueryResponse> responses = new ArrayList<>();
    private final List<String> completed = new ArrayList<>();

    private List<QueryProviderInbound> subscribe(String clientStreamId, String component) {
        List<QueryProviderInbound> received = new ArrayList<>();
        registrations.add(new QueryDefinition("default", "Find"), "Result",
                          new DirectQueryHandler(collect(received),
                                                 new ClientStreamIdentification("default", clientStreamId),
                                                 clientStreamId, component));
        return received;
    }

    private void query(String id) {
        dispatcher.query(new SerializedQuery("default", QueryRequest.newBuilder().setMessageIdentifier(id)
                                                                    .setQuery("Find").build()),
                         null, responses::add, completed::add);
    }

    private static QueryResponse response(String id) {
        return QueryResponse.newBuilder().setMessageIdentifier(id).setRequestIdentifier("q1").build();
    }

    @Test
    void queryReachesOneHandlerOfEachComponentAndCompletesWhenAllHaveCompleted() {
        List<QueryProviderInbound> first = subscribe("a-1", "A");
        List<QueryProviderInbound> second = subscribe("b-1", "B");
        List<QueryProviderInbound> sameComponent = subscribe("b-2", "B");

        query("q1");

        assertEquals(1, first.size());
        assertEquals(1, second.size() + sameComponent.size());
        assertEquals("q1", first.get(0).getQuery().getMessageIdentifier());

        dispatcher.handleResponse(response("r1"), "a-1", "a-1");
        dispatcher.handleComplete("q1", "a-1", "a-1");
        assertTrue(completed.isEmpty());

        dispatcher.handleResponse(response("r2"), "b-1", "b-1");
        dispatcher.handleComplete("q1", "b-1", "b-1");
        assertEquals(List.of("r1", "r2"), responses.stream().map(QueryResponse::getMessageIdentifier).toList());
        assertEquals(List.of("q1"), completed);
        assertEquals(0, queryCache.size());

        dispatcher.handleResponse(response("late"), "a-1", "a-1");
        assertEquals(2, responses.size());
    }

    @Test
    void queryWithoutHandlerGetsHandlerNotFoundAndCompletes() {
        subscribe("a-1", "A");
        registrations.remove(new ClientStreamIdentification("default", "a-1"));

        query("q1");

        assertEquals(ErrorCode.HANDLER_NOT_FOUND.getCode(), responses.get(0).getErrorCode());
        assertEquals(List.of("q1"), completed);
    }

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
