/*
 * Server listener that ignores every event; its shared instance is CallHandler's default, and
 * subclasses override selected events.
 */
package io.obrelia.proxy.handler;

import io.grpc.ServerCall;

public class NoOpServerCallListener extends ServerCall.Listener<byte[]> {
    private static final NoOpServerCallListener INSTANCE = new NoOpServerCallListener();

    static NoOpServerCallListener noOpServerCallListener() {
        return INSTANCE;
    }
}
