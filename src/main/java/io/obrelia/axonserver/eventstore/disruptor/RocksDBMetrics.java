/*
 * Registers a size gauge per RocksDB wrapper and groups the meters by context name, so that
 * closing a context removes all of its meters from the registry at once.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The internal metrics of the RocksDB databases of the contexts' event stores: the size on disk of each database,
 * tagged with its context and column family. {@link #register(String)} is the close listener of a
 * {@link RocksDBWRapper}: it removes the meters of the context that it closes.
 */
public class RocksDBMetrics {

    private static final String SIZE_METRIC = "rocksdb.size";

    private final MeterRegistry meterRegistry;
    /**
     * Context name to its meters; the lists are copy-on-write, so adds and a later removal can
     * overlap.
     */
    private final Map<String, List<Meter>> metersPerContext = new ConcurrentHashMap<>();

    public RocksDBMetrics(MeterRegistry meterRegistry) {
        this.meterRegistry = meterRegistry;
    }

    public void register(SingleCFRocksDBWrapper wrapper) {
        Gauge gauge = Gauge.builder(SIZE_METRIC, wrapper, SingleCFRocksDBWrapper::sizeOnDisk)
                           .tag("context", wrapper.getContextName())
                           .tag("columnFamily", wrapper.getColumnFamilyName())
                           .baseUnit("bytes")
                           .register(meterRegistry);
        // computeIfAbsent creates the list atomically, so concurrent registrations for one context
        // share it.
        metersPerContext.computeIfAbsent(wrapper.getContextName(), c -> new CopyOnWriteArrayList<>()).add(gauge);
    }

    public void register(String closedContext) {
        // remove takes the whole list at once, so a second close of the same context finds null
        // and does nothing.
        List<Meter> meters = metersPerContext.remove(closedContext);
        if (meters != null) {
            meters.forEach(meterRegistry::remove);
        }
    }
}
