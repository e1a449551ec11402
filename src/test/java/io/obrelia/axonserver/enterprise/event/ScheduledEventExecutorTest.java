/*
 * Checks that both scheduled-event executors report a no-leader commit failure on a DCB context as
 * a TransientException inside the future they return. Everything the executors touch is a Mockito
 * mock: the context lookup, the event store service and one append transaction whose commit always
 * fails. The test runs the plain executor and then the DCB executor against the same stubs.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.message.event.ScheduledEventWrapper;
import io.obrelia.axonserver.taskscheduler.TransientException;
import org.junit.jupiter.api.Test;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class ScheduledEventExecutorTest {

    /**
     * A scheduled event of a DCB context that the store cannot take for want of a leader fails as a transient error,
     * so that the task is tried again, whether it was scheduled through the event scheduler or the DCB one.
     */
    @Test
    void aDcbEventWithoutALeaderFailsAsTransient() {
        Contexts contexts = mock(Contexts.class);
        Context context = mock(Context.class);
        // Marking "ctx" as a DCB context is what puts both executors on the path this test covers.
        when(context.isDcbContext()).thenReturn(true);
        when(contexts.findById("ctx")).thenReturn(Optional.of(context));
        EventStoreService eventStoreService = mock(EventStoreService.class);
        EventStoreService.AppendTransaction transaction = mock(EventStoreService.AppendTransaction.class);
        // The second argument is matched with any(), so both executors get this same transaction
        // whatever else they pass.
        when(eventStoreService.startTransaction(eq("ctx"), any())).thenReturn(transaction);
        // The failure comes back through the commit future, not as a thrown exception, so the
        // executors must map it when the future completes.
        when(transaction.commit()).thenReturn(CompletableFuture.failedFuture(
                new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "no leader")));
        // The two arguments left null are collaborators this case does not stub.
        ScheduledEventExecutor executor = new ScheduledEventExecutor(null, eventStoreService, contexts, null);

        // The wrapper carries the event as raw protobuf bytes, so the event is serialized here.
        CompletableFuture<Void> result = executor.executeAsync("task", new ScheduledEventWrapper(
                "ctx", Event.newBuilder().setMessageIdentifier("e1").build().toByteArray()));

        // get() wraps the failure in an ExecutionException; its cause must be the
        // TransientException, not the original MessagingPlatformException.
        assertInstanceOf(TransientException.class, assertThrows(ExecutionException.class, result::get).getCause());

        // An empty payload is enough here, because the commit fails whatever the transaction is
        // given.
        CompletableFuture<Void> dcbResult = new DcbScheduledEventExecutor(eventStoreService, contexts, null)
                .executeAsync("task", new ScheduledEventWrapper("ctx", new byte[0]));
        assertInstanceOf(TransientException.class, assertThrows(ExecutionException.class, dcbResult::get).getCause());
    }
}
