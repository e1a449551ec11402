/*
 * Client listener that ignores every event; its shared instance is CallHandler's default, and
 * subclasses override selected events.
 */
package io.obrelia.proxy.handler;

import io.grpc.ClientCall;

class NoOpClientCallListener extends ClientCall.Listener<byte[]> {
    private static final NoOpClientCallListener INSTANCE = new NoOpClientCallListener();
    static NoOpClientCallListener noOpClientCallListener() {
        return INSTANCE;
    }
}
