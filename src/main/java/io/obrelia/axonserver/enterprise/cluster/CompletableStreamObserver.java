/*
 * Adapts a gRPC StreamObserver onto a CompletableFuture that ends with the first element. That
 * element passes through the mapper, an error completes the future exceptionally after translation
 * by GrpcExceptionBuilder, and a stream that completes without any element yields null.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * @param <T> type of stream element
 * @param <R> type of the completed value
 */
public class CompletableStreamObserver<T, R> implements StreamObserver<T> {

    private final Function<T, R> mapper;
    private final CompletableFuture<R> future;

    public CompletableStreamObserver(CompletableFuture<R> future) {
        this(future, t -> (R) t);
    }

    public CompletableStreamObserver(CompletableFuture<R> future, Function<T, R> mapper) {
        this.future = future;
        this.mapper = mapper;
    }


    @Override
    public void onNext(T t) {
        // Elements after the first leave the already completed future untouched.
        future.complete(mapper.apply(t));
    }

    @Override
    public void onError(Throwable throwable) {
        future.completeExceptionally(GrpcExceptionBuilder.parse(throwable));
    }

    @Override
    public void onCompleted() {
        if (!future.isDone()) {
            future.complete(null);
        }
    }
}
