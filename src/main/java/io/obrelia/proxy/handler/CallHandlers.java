/*
 * Fans the proxy's call events out to a fixed list of CallHandler instances, so several observers
 * can watch one call. For each call, outbound and inbound ask every handler once for its listener.
 * They return one composite listener that forwards each event to those listeners in list order.
 */
package io.obrelia.proxy.handler;

import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.Status;

import java.util.List;

public class CallHandlers {

    private final List<CallHandler> handlers;

    public CallHandlers(List<CallHandler> handlers) {
        this.handlers = handlers;
    }

    void onStart(String fullMethodName, String context) {
        handlers.forEach(h -> h.onStart(fullMethodName, context));
    }

    ClientCall.Listener<byte[]> outbound(String fullMethodName, String context) {
        // Listeners are created once per call, so a handler can keep per-call state in the
        // listener it returns.
        var listeners = handlers.stream().map(h -> h.outbound(fullMethodName, context)).toList();
        return new ClientCall.Listener<>() {
            @Override
            public void onHeaders(Metadata headers) {
                // Listeners run one after another on the calling thread; if one throws, the
                // listeners after it do not receive the event.
                listeners.forEach(l -> l.onHeaders(headers));
            }

            @Override
            public void onMessage(byte[] message) {
                listeners.forEach(l -> l.onMessage(message));
            }

            @Override
            public void onClose(Status status, Metadata trailers) {
                listeners.forEach(l -> l.onClose(status, trailers));
            }

            @Override
            public void onReady() {
                listeners.forEach(ClientCall.Listener::onReady);
            }
        };
    }

    /**
     * The server-side composite forwards no headers event, because ServerCall.Listener has none.
     */
    ServerCall.Listener<byte[]> inbound(String fullMethodName, String context) {
        var listeners = handlers.stream().map(h -> h.inbound(fullMethodName, context)).toList();
        return new ServerCall.Listener<>() {
            @Override
            public void onMessage(byte[] message) {
                listeners.forEach(l -> l.onMessage(message));
            }

            @Override
            public void onHalfClose() {
                listeners.forEach(ServerCall.Listener::onHalfClose);
            }

            @Override
            public void onCancel() {
                listeners.forEach(ServerCall.Listener::onCancel);
            }

            @Override
            public void onComplete() {
                listeners.forEach(ServerCall.Listener::onComplete);
            }

            @Override
            public void onReady() {
                listeners.forEach(ServerCall.Listener::onReady);
            }
        };
    }
}
