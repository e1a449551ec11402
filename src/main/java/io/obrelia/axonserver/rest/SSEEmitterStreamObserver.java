/*
 * Forwards a gRPC stream to a Spring server-sent-events emitter. Each onNext converts the value
 * and sends it as an event. onError completes the emitter with the error. onCompleted sends a
 * final comment event and then completes normally. Send failures are logged at debug level and
 * swallowed.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.transport.rest.v2.ApplicationRestControllerV2;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * StreamObserver that passes messages to an SSEEmitter.
 *
 */
public class SSEEmitterStreamObserver<M> implements StreamObserver<M> {
    private final SseEmitter emitter;
    private final Logger logger = LoggerFactory.getLogger(SSEEmitterStreamObserver.class);
    private final Function<M, Object> converter;


    public SSEEmitterStreamObserver(SseEmitter emitter) {
        // Identity converter: values are sent unchanged.
        this(emitter, value -> value);
    }

    public SSEEmitterStreamObserver(SseEmitter emitter, Function<M, Object> converter) {
        this.emitter = emitter;
        this.converter = converter;
    }

    @Override
    public void onNext(M value) {
        try {
            emitter.send(converter.apply(value));
        } catch (IOException e) {
            // The value that failed to send is logged, not the exception; later onNext calls still
            // try to send.
            logger.debug(ApplicationRestControllerV2.g(""), value);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        emitter.completeWithError(throwable);
    }

    @Override
    public void onCompleted() {
        try {
            // Sent before complete(); if sending fails, the failure is only logged and complete()
            // still runs.
            emitter.send(SseEmitter.event().comment(""));
        } catch (IOException e) {
            logger.debug(ApplicationRestControllerV2.g(""), e);
        }
        emitter.complete();
    }
}
