/*
 * Turns the end of a reactive Void stream into an HTTP response in a CompletableFuture. Normal
 * completion yields an empty 200. An error yields the response built by
 * ValidationUtils.toErrorResponse.
 */
package io.obrelia.axonserver.transport.rest.v2;


import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.ResponseEntity;

import reactor.core.publisher.BaseSubscriber;

class CompletionSubscriber extends BaseSubscriber<Void> {

    final CompletableFuture<ResponseEntity<Object>> future;

    CompletionSubscriber(CompletableFuture<ResponseEntity<Object>> future) {
        this.future = future;
    }

    @Override
    protected void hookOnComplete() {
        future.complete(ResponseEntity.ok().build());
    }

    @Override
    protected void hookOnError(@NotNull Throwable throwable) {
        IntegrationRestControllerV2.logger.warn("", throwable.getMessage());
        // The error path also completes the future normally, so a waiting caller gets a
        // ResponseEntity rather than an exceptional future.
        future.complete(ValidationUtils.toErrorResponse(throwable));
    }
}
