/*
 * Base class that forwards every `CallStreamObserver` call to a wrapped observer. Subclasses
 * override only the calls they want to intercept and leave the rest passed through unchanged.
 */
package io.obrelia.axonserver.grpc.stream;

import io.grpc.stub.CallStreamObserver;

public abstract class CallStreamObserverDelegator<T> extends CallStreamObserver<T> {
    private final CallStreamObserver<T> delegate;

    protected CallStreamObserverDelegator(CallStreamObserver<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isReady() {
        return delegate().isReady();
    }

    @Override
    public void onCompleted() {
        delegate().onCompleted();
    }

    @Override
    public void request(int i) {
        delegate().request(i);
    }

    /**
     * All forwarding methods fetch the target through this method rather than the field, so a
     * subclass that overrides it redirects every call at once.
     */
    protected CallStreamObserver<T> delegate() {
        return delegate;
    }

    @Override
    public void disableAutoInboundFlowControl() {
        delegate().disableAutoInboundFlowControl();
    }

    @Override
    public void onNext(T value) {
        delegate().onNext(value);
    }

    @Override
    public void onError(Throwable throwable) {
        delegate().onError(throwable);
    }

    @Override
    public void setMessageCompression(boolean b) {
        delegate().setMessageCompression(b);
    }

    @Override
    public void setOnReadyHandler(Runnable onReadyHandler) {
        delegate().setOnReadyHandler(onReadyHandler);
    }
}
