/*
 * Checks that completing a LockFreeStreamObserver lets the messages already handed to it reach the
 * wrapped observer first. The wrapped observer signals a latch on its first message and then
 * sleeps, so "b" is still pending when onCompleted is called.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.grpc.stub.StreamObserver;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LockFreeStreamObserverTest {

    @Test
    void pendingMessagesAreDeliveredBeforeTheStreamCompletes() throws InterruptedException {
        List<String> delivered = new CopyOnWriteArrayList<>();
        CountDownLatch handling = new CountDownLatch(1);
        LockFreeStreamObserver<String> observer = new LockFreeStreamObserver<>("test", new StreamObserver<>() {
            @Override
            public void onNext(String value) {
                handling.countDown();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                delivered.add(value);
            }

            @Override
            public void onError(Throwable t) {
                delivered.add("error");
            }

            @Override
            public void onCompleted() {
                delivered.add("completed");
            }
        });
        observer.onNext("a");
        observer.onNext("b");
        // Waiting here guarantees delivery of "a" has begun before completion, so the check covers
        // a busy observer rather than an idle one.
        assertTrue(handling.await(5, TimeUnit.SECONDS));
        observer.onCompleted();

        // Completion must come last, after both messages, and no error may appear.
        assertEquals(List.of("a", "b", "completed"), delivered);
    }
}
