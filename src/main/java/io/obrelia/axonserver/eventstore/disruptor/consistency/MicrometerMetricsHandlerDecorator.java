/*
 * Wraps another ring handler and records how long each delegated call takes in a Micrometer timer.
 * The timer is registered under the given name when the decorator is built.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Timer;

import java.util.concurrent.TimeUnit;

public class MicrometerMetricsHandlerDecorator<T> implements EventHandler<T> {

    private final Timer timer;
    private final EventHandler<T> delegate;

    public MicrometerMetricsHandlerDecorator(EventHandler<T> delegate, String name, MeterRegistry meterRegistry) {
        this.delegate = delegate;
        this.timer = Timer.builder(name)
                          .register(meterRegistry);
    }

    @Override
    public void onEvent(T tx, long sequence, boolean endOfBatch) throws Exception {

        long start = System.nanoTime();
        // Timing uses nanoTime. A delegate that throws skips the recording, so failed calls are
        // never timed.
        delegate.onEvent(tx, sequence, endOfBatch);
        long stop = System.nanoTime();
        timer.record(stop - start, TimeUnit.NANOSECONDS);

    }
}
