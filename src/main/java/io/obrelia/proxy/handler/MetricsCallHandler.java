/*
 * Counts proxied traffic in Micrometer and tags every counter with the method name and context. It
 * adds one count per started call, one per client request message and one per backend response
 * message.
 */
package io.obrelia.proxy.handler;

import io.grpc.ClientCall;
import io.grpc.ServerCall;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;

public class MetricsCallHandler implements CallHandler {

    private final MeterRegistry meterRegistry;

    public MetricsCallHandler(MeterRegistry meterRegistry) {
        this.meterRegistry = meterRegistry;
    }

    @Override
    public void onStart(String fullMethodName, String context) {
        meterRegistry.counter("proxy.throughput.requests", tags(fullMethodName, context)).increment();
    }

    @Override
    public ClientCall.Listener<byte[]> outbound(String fullMethodName, String context) {
        // Only onMessage is overridden; other events fall back to the no-op base.
        return new NoOpClientCallListener() {
            @Override
            public void onMessage(byte[] message) {
                // The registry returns the existing meter for a repeated name and tag set, so
                // counts add up across calls.
                meterRegistry.counter("proxy.throughput.response.messages", tags(fullMethodName, context)).increment();
            }
        };
    }

    @Override
    public ServerCall.Listener<byte[]> inbound(String fullMethodName, String context) {
        return new NoOpServerCallListener() {
            @Override
            public void onMessage(byte[] message) {
                meterRegistry.counter("proxy.throughput.request.messages", tags(fullMethodName, context)).increment();
            }
        };
    }

    private static Tags tags(String fullMethodName, String context) {
        // Each distinct method and context pair becomes its own time series.
        return Tags.of("method", fullMethodName, "context", context);
    }
}
