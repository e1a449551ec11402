/*
 * Keeps one LabelStoreUpdatesStore per DCB context, keyed by context name, created when such a
 * context is registered and closed or deleted on deregistration, alongside a gauge exposing the
 * store's last sequence. Query and tracking methods look up the context's store and return empty,
 * zero or do nothing when none exists, while performBackup throws instead. reset swaps in a fresh
 * store at the context's events base path, whether or not the context was registered.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.enterprise.cluster.manager.InitOptions;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Tags;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

@Component
public class ContextAwareLabelUpdateTracker implements LabelUpdateTracker  {
    private final MeterFactory meterFactory;
    /**
     * Stores and gauges are added and removed together by the registration callbacks, except in
     * reset, which touches only stores.
     */
    private final Map<String, LabelStoreUpdatesStore> labelStoreUpdatesStores = new ConcurrentHashMap<>();
    private final Map<String, Gauge> gauges = new ConcurrentHashMap<>();
    private final EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider;

    @Override
    public Optional<SequencedLabelUpdate> last(String context) {
        LabelStoreUpdatesStore store = labelStoreUpdatesStores.get(context);
        if (store != null) {
            return store.lastUpdate();
        }
        return Optional.empty();
    }

    @Override
    public Long trackUpdate(String context, long token, long timestamp) {
        LabelStoreUpdatesStore store = labelStoreUpdatesStores.get(context);
        if (store == null) {
            return 0L;
        }
        return store.append(token, timestamp);
    }

    public ContextAwareLabelUpdateTracker(
            EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider,
            ContextRegistration contextRegistration,
            MeterFactory meterFactory) {
        this.embeddedDBPropertiesProvider = embeddedDBPropertiesProvider;
        this.meterFactory = meterFactory;

        contextRegistration.onContextDeregistered((context, keepData) -> {
            LabelStoreUpdatesStore store = labelStoreUpdatesStores.remove(context.getName());
            if (store != null) {
                // A null or true flag only closes the store and keeps its files; just an explicit
                // false deletes them.
                if (keepData == null || keepData) {
                    store.close();
                } else {
                    store.delete();
                }
            }
            // The gauge is dropped from the meter factory even if there was no store.
            Optional.ofNullable(gauges.remove(context.getName()))
                    .ifPresent(meterFactory::remove);
        });

        contextRegistration.onContextRegistered((context, initOptions) -> {
            // Non-DCB contexts get no store, so every lookup for them takes the empty or zero
            // path.
            if (context.isDcbContext()) {
                // computeIfAbsent reuses an existing store on repeated registration, while the
                // gauge map entry is overwritten with a gauge bound to that same store.
                LabelStoreUpdatesStore store = labelStoreUpdatesStores.computeIfAbsent(context.getName(),
                                                                                       contextName -> new LabelStoreUpdatesStore(
                                                                                               contextName,
                                                                                               embeddedDBPropertiesProvider
                                                                                                       .eventsBasePath(
                                                                                                               contextName)));
                gauges.put(context.getName(), meterFactory.gauge(
                        BaseMetricName.AXON_LABEL_SCHEMA_LAST_TOKEN,
                        Tags.of("context", context.getName()),
                        store::lastSequence));
            }
        });
    }

    @Override
    public void cancelBackup(String context) {
        LabelStoreUpdatesStore store = labelStoreUpdatesStores.get(context);
        if (store != null) {
            store.cancelBackup();
        }
    }

    @Override
    public Flux<SequencedLabelUpdate> labelsUpdateStream(String context, long fromToken) {
        LabelStoreUpdatesStore store = labelStoreUpdatesStores.get(context);
        if (store == null) {
            return Flux.empty();
        }
        return store.streamFrom(fromToken);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        LabelStoreUpdatesStore store = labelStoreUpdatesStores.get(backupRequest.context());
        if (store == null) {
            throw new RuntimeException("Unexisting context for backing up: " + backupRequest.context());
        }
        Path targetPath = backupRequest.backupLocation()
                                       .resolve("events")
                                       .resolve(backupRequest.context())
                                       .resolve("");
        try {
            Files.createDirectories(targetPath);
            store.backup(targetPath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public long size(String context) {
        LabelStoreUpdatesStore store = labelStoreUpdatesStores.get(context);
        if (store == null) {
            return 0L;
        }
        return store.size();
    }

    @Override
    public void reset(String context) {
        LabelStoreUpdatesStore store = labelStoreUpdatesStores.remove(context);
        if (store != null) {
            store.delete();
        }

        labelStoreUpdatesStores.put(context, new LabelStoreUpdatesStore(context,
                                                                        embeddedDBPropertiesProvider.eventsBasePath(
                                                                                context)));

    }
}
