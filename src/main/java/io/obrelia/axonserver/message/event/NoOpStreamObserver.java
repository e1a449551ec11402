/*
 * Stream observer that ignores every item, error and completion signal it receives.
 */
package io.obrelia.axonserver.message.event;

import io.grpc.stub.StreamObserver;

public class NoOpStreamObserver<T> implements StreamObserver<T> {
    @Override
    public void onNext(T value) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onCompleted() {

    }
}
