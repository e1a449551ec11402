/*
 * Tests the event store service that runs event interceptors around a delegate store. All
 * collaborators are mocks: the converter turns the stored event into a gRPC event and back, the
 * interceptors return the gRPC event unchanged unless a test overrides them, and the delegate
 * opens a transaction for context "ctx". Each test starts a transaction on the service, appends
 * the one event and commits, then checks what reached the interceptors and the delegate
 * transaction and in what order.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.enterprise.event.interceptor.EventFormatConverter;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.interceptor.DefaultExecutionContext;
import io.obrelia.axonserver.interceptor.EventInterceptors;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class InterceptingEventStoreServiceTest {

    private final EventStoreService delegate = mock(EventStoreService.class);
    private final EventStoreService.AppendTransaction delegateTransaction = mock(EventStoreService.AppendTransaction.class);
    private final EventInterceptors interceptors = mock(EventInterceptors.class);
    private final EventFormatConverter converter = mock(EventFormatConverter.class);
    /**
     * The gRPC form the converter produces for the stored event; only its message id is set.
     */
    private final io.obrelia.axonserver.grpc.event.Event grpcEvent = io.obrelia.axonserver.grpc.event.Event.newBuilder()
                                                                                                        .setMessageIdentifier("e1")
                                                                                                        .build();
    /**
     * An event with no labels, so the label list the store receives stays empty unless a test
     * changes it.
     */
    private final LabeledEvent event = new LabeledEvent.SimpleLabeledEvent(
            new Event.SimpleEvent("e1", 1L, "Created", "1", new byte[0], Map.of()), List.of());
    private final InterceptingEventStoreService service = new InterceptingEventStoreService(interceptors, converter,
                                                                                            delegate);

    {
        // The instance initializer runs for each test, since JUnit Jupiter creates a new test
        // instance per test method by default, so every stub starts fresh.
        when(delegate.startTransaction("ctx", ClientDetails.DEFAULT)).thenReturn(delegateTransaction);
        // Converting to gRPC and back yields the same event, so without interceptor changes the
        // store gets exactly what was appended.
        when(converter.convert(event.event())).thenReturn(grpcEvent);
        when(interceptors.interceptEvent(eq(grpcEvent), any())).thenReturn(grpcEvent);
        when(converter.convert(grpcEvent)).thenReturn(event.event());
    }

    /**
     * An append passes each event and then the transaction through the interceptors before the store takes it, and
     * the transaction again once it is stored; a failure of the store reaches the handlers that the interceptors
     * registered on the execution context.
     */
    @Test
    void interceptorsRunBeforeAndAfterTheStoreAndHearOfItsFailure() {
        EventStoreService.CommitCallback callback = mock(EventStoreService.CommitCallback.class);
        EventStoreService.AppendTransaction transaction = service.startTransaction("ctx", ClientDetails.DEFAULT);
        transaction.append(event);
        transaction.commit(callback);

        ArgumentCaptor<DefaultExecutionContext> executionContext = ArgumentCaptor.forClass(DefaultExecutionContext.class);
        ArgumentCaptor<EventStoreService.CommitCallback> stored = ArgumentCaptor.forClass(EventStoreService.CommitCallback.class);
        // One InOrder spans the interceptors and the delegate transaction, so the event
        // interception must precede the pre-commit call, which must precede the store's append and
        // commit.
        InOrder order = inOrder(interceptors, delegateTransaction);
        order.verify(interceptors).interceptEvent(eq(grpcEvent), executionContext.capture());
        // The same execution context captured for the event is expected at pre-commit.
        order.verify(interceptors).interceptEventsPreCommit(List.of(grpcEvent), executionContext.getValue());
        order.verify(delegateTransaction).appendAll(List.of(event));
        order.verify(delegateTransaction).commit(stored.capture());
        assertEquals("ctx", executionContext.getValue().contextName());
        // Nothing post-commit has run yet because the store's callback has not been invoked.
        verify(interceptors, never()).interceptEventsPostCommit(any(), any());

        Sequence sequence = mock(Sequence.class);
        // Invoking the captured callback plays the part of the store finishing the commit.
        stored.getValue().onSync(sequence);
        verify(interceptors).interceptEventsPostCommit(List.of(grpcEvent), executionContext.getValue());
        verify(callback).onSync(sequence);

        AtomicReference<Throwable> heard = new AtomicReference<>();
        // A handler registered on the execution context, as an interceptor would do, must receive
        // the very exception the store reports.
        executionContext.getValue().onError(heard::set);
        RuntimeException failure = new RuntimeException("store failed");
        stored.getValue().onError(failure);
        assertSame(failure, heard.get());
        verify(callback).onError(failure);
    }

    /**
     * The store takes the events as the interceptors changed them.
     */
    @Test
    void theStoreTakesTheEventsAsTheInterceptorsChangedThem() {
        io.obrelia.axonserver.grpc.event.Event changed = grpcEvent.toBuilder().setAggregateType("Order").build();
        Event changedEvent = new Event.SimpleEvent("e1", 1L, "Created", "1", new byte[0], Map.of("aggregateType", "Order"));
        // The interceptor now returns a changed event, which converts to an event with
        // aggregateType in its map.
        when(interceptors.interceptEvent(eq(grpcEvent), any())).thenReturn(changed);
        when(converter.convert(changed)).thenReturn(changedEvent);
        EventStoreService.AppendTransaction transaction = service.startTransaction("ctx", ClientDetails.DEFAULT);
        transaction.append(event);
        transaction.commit(mock(EventStoreService.CommitCallback.class));

        // The stored event is the converted changed one, keeping the labels of the original.
        verify(delegateTransaction).appendAll(List.of(new LabeledEvent.SimpleLabeledEvent(changedEvent, event.labels())));
    }

    /**
     * An interceptor that refuses the transaction before the commit keeps it from the store.
     */
    @Test
    void aRefusalBeforeTheCommitKeepsTheEventsFromTheStore() {
        doThrow(new IllegalArgumentException("refused")).when(interceptors).interceptEventsPreCommit(any(), any());
        EventStoreService.AppendTransaction transaction = service.startTransaction("ctx", ClientDetails.DEFAULT);
        transaction.append(event);

        assertThrows(IllegalArgumentException.class,
                     () -> transaction.commit(mock(EventStoreService.CommitCallback.class)));
        // The delegate's transaction is never started, which shows the service opens it only at
        // commit, after the pre-commit interceptors pass.
        verify(delegate, never()).startTransaction(any(), any());
    }
}
