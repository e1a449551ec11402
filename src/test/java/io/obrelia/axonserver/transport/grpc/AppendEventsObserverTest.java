/*
 * Checks that an append stream closed before any event arrives rolls the transaction back and
 * still answers the client with one empty response followed by completion.
 */
package io.obrelia.axonserver.transport.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsResponse;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

class AppendEventsObserverTest {

    @Test
    void anAppendStreamCompletedWithoutEventsGetsAnEmptyReply() {
        // Every callback lands in this one list in arrival order, so the final equality checks
        // content, order and the absence of errors together.
        List<Object> replies = new CopyOnWriteArrayList<>();
        EventStoreService.AppendTransaction transaction = mock(EventStoreService.AppendTransaction.class);
        new AppendEventsObserver(transaction, new StreamObserver<>() {
            @Override
            public void onNext(AppendEventsResponse response) {
                replies.add(response);
            }

            @Override
            public void onError(Throwable t) {
                replies.add(t);
            }

            @Override
            public void onCompleted() {
                replies.add("completed");
            }
        }, null).onCompleted();

        verify(transaction).rollback();
        // The default instance must come before the completion marker, and an onError entry or a
        // second response would break the match.
        assertEquals(List.of(AppendEventsResponse.getDefaultInstance(), "completed"), replies);
    }
}
