/*
 * Supplies one shared cached thread pool for gRPC flow-control work. Micrometer
 * ExecutorServiceMetrics wraps the pool, so its activity is recorded in the registry. The pool is
 * built at construction and returned by provide. It is shut down when the bean is destroyed.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.transport.rest.v2.ApplicationRestControllerV2;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.binder.jvm.ExecutorServiceMetrics;

import jakarta.annotation.PreDestroy;

import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.stereotype.Component;

@Component
public class CachedGrpcFlowControlExecutorProvider implements GrpcFlowControlExecutorProvider {

    private final ExecutorService executor;

    public CachedGrpcFlowControlExecutorProvider(MeterRegistry meterRegistry) {
        executor = ExecutorServiceMetrics
                .monitor(meterRegistry,
                         Executors.newCachedThreadPool(),
                         ApplicationRestControllerV2.g(""),
                         Collections.emptySet());
    }

    @Override
    public Executor provide() {
        return executor;
    }

    @PreDestroy
    private void shutdownExecutor() {
        // After shutdown, new tasks are rejected while already submitted ones may finish, so
        // provide must not be relied on afterwards.
        executor.shutdown();
    }
}
