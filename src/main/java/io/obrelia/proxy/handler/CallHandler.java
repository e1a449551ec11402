/*
 * Hooks for watching proxied calls: a start notice and per-call listeners for responses and
 * requests. Each method does nothing by default.
 */
package io.obrelia.proxy.handler;

import io.grpc.ClientCall;
import io.grpc.ServerCall;

public interface CallHandler {
    default void onStart(String fullMethodName, String context){
    }

    default ClientCall.Listener<byte[]> outbound(String fullMethodName, String context){
        return NoOpClientCallListener.noOpClientCallListener();
    }


    default ServerCall.Listener<byte[]> inbound(String fullMethodName, String context){
        return NoOpServerCallListener.noOpServerCallListener();
    }

}
