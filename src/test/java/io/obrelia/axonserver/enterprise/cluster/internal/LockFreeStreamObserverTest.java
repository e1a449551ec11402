package io.obrelia.axonserver.enterprise.cluster.internal;

import io.grpc.stub.StreamObserver;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LockFreeStreamObserverTest {

    @Test
    void pendingMessagesAreDeliveredBeforeTheStreamCompletes() {
        List<String> delivered = new CopyOnWriteArrayList<>();
        LockFreeStreamObserver<String> observer = new LockFreeStreamObserver<>("test", new StreamObserver<>() {
            @Override
            public void onNext(String value) {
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
        observer.onCompleted();

        assertEquals(List.of("a", "b", "completed"), delivered);
    }
}
