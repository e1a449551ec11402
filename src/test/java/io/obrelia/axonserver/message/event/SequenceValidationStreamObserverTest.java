/*
 * Wraps a stub client stream in SequenceValidationStreamObserver and feeds it events of aggregate
 * order-1 whose sequence numbers skip 2. The stub records each passed sequence number and the
 * marker "error", so one list shows both what reached the client and where the read stopped.
 */
package io.obrelia.axonserver.message.event;

import io.grpc.stub.CallStreamObserver;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A read of an aggregate whose sequence numbers leave a gap: logged and passed on, or ended with an error.
 */
class SequenceValidationStreamObserverTest {

    private final List<Object> received = new ArrayList<>();

    /**
     * Always ready, so flow control never holds events back; only onNext and onError record
     * anything.
     */
    private final CallStreamObserver<SerializedEvent> client = new CallStreamObserver<>() {
        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void setOnReadyHandler(Runnable onReadyHandler) {
        }

        @Override
        public void disableAutoInboundFlowControl() {
        }

        @Override
        public void request(int count) {
        }

        @Override
        public void setMessageCompression(boolean enable) {
        }

        @Override
        public void onNext(SerializedEvent value) {
            received.add(value.getAggregateSequenceNumber());
        }

        @Override
        public void onError(Throwable t) {
            received.add("error");
        }

        @Override
        public void onCompleted() {
        }
    };

    /**
     * Each call builds a new observer, so nothing from one read carries into the next.
     */
    private void read(SequenceValidationStrategy strategy, long... sequences) {
        SequenceValidationStreamObserver observer = new SequenceValidationStreamObserver(client, strategy, "order-1");
        for (long sequence : sequences) {
            observer.onNext(new SerializedEvent(Event.newBuilder().setAggregateIdentifier("order-1")
                                                     .setAggregateSequenceNumber(sequence).build()));
        }
    }

    @Test
    void aGapEndsTheReadOnlyWhenTheStrategyIsFail() {
        // With LOG, event 3 is passed on unchanged despite the gap after 1.
        read(SequenceValidationStrategy.LOG, 0, 1, 3);
        assertEquals(List.of(0L, 1L, 3L), received);
        received.clear();
        // With FAIL, event 3 is not delivered and the client gets onError in its place.
        read(SequenceValidationStrategy.FAIL, 0, 1, 3);
        assertEquals(List.of(0L, 1L, "error"), received);
    }
}
