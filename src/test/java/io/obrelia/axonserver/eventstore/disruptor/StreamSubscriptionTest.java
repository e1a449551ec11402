/*
 * Checks that StreamSubscription, once request starts it, works on a thread of its own and that
 * cancel lets that thread end. A mocked LiveUpdates captures the thread that calls subscribe, and
 * the test joins that thread after cancelling.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.EventSubscriber;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LiveUpdates;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class StreamSubscriptionTest {

    /**
     * A subscription that runs on a thread of its own ends that thread once it is cancelled.
     */
    @Test
    void cancelledSubscriptionEndsItsOwnThread() throws Exception {
        CompletableFuture<Thread> subscribed = new CompletableFuture<>();
        LiveUpdates liveUpdates = mock(LiveUpdates.class);
        // Whichever thread calls subscribe is recorded; the mock Subscription returned does
        // nothing.
        when(liveUpdates.subscribe(any(), any(), any(), any())).thenAnswer(invocation -> {
            subscribed.complete(Thread.currentThread());
            return mock(Subscription.class);
        });
        StreamSubscription subscription = new StreamSubscription("default", mock(EventSubscriber.class), liveUpdates,
                                                                 null, RegularSequence.seq(0), Sequence.maxValue(),
                                                                 Set.of());
        // Requesting starts the work that reaches subscribe; the thread is only known after this
        // call.
        subscription.request(1);
        Thread thread = subscribed.get(5, TimeUnit.SECONDS);
        subscription.cancel();

        // join waits at most 5 seconds, so a thread that keeps running fails the assertion instead
        // of hanging the test.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
