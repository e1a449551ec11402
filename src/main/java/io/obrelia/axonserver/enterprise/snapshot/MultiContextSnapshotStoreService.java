/*
 * Keeps one SnapshotStore per DCB context in a concurrent map and routes each call to the store
 * for its context name. A store is created when a DCB context registers, and it is removed and
 * closed when the context deregisters. purgeContext replaces a store with a fresh one, and all
 * remaining stores are closed at shutdown. getStore throws IllegalStateException for a context
 * without a store, so most calls fail for such a context. cancelBackup is the exception: it only
 * logs a warning.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.api.SnapshotStore;
import io.obrelia.axonserver.snapshotstore.api.Store;
import io.obrelia.axonserver.snapshotstore.api.Subscriber;
import io.obrelia.axonserver.snapshotstore.api.Subscription;
import io.obrelia.axonserver.transport.rest.ThroughputStatisticsRestController;

import jakarta.annotation.PreDestroy;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.FluxSink;
import reactor.core.publisher.Mono;

public class MultiContextSnapshotStoreService implements SnapshotStoreService {

    /**
     * A ConcurrentHashMap, so the registration callbacks and the service calls can read and update
     * it at the same time.
     */
    private final Map<String, SnapshotStore> stores = new ConcurrentHashMap<>();

    private final ContextSnapshotStoreFactory storeFactory;
    private static final Logger LOG = LoggerFactory.getLogger(MultiContextSnapshotStoreService.class);

    public MultiContextSnapshotStoreService(ContextRegistration contextRegistration,
                                            ContextSnapshotStoreFactory storeFactory) {
        this.storeFactory = storeFactory;
        contextRegistration.onContextRegistered((context, initOptions) -> {
            if (context.isDcbContext()) {
                // computeIfAbsent keeps any existing store, so registering the same context again
                // does not open a second one.
                stores.computeIfAbsent(context.getName(), storeFactory::createSnapshotStore);
            }
        });
        contextRegistration.onContextDeregistered((context, forceInit) -> {
            // The deregistration flag is passed through to close. Deregistering a context that has
            // no store does nothing.
            Optional.ofNullable(stores.remove(context.getName()))
                    .ifPresent(removedStore -> removedStore.close(forceInit));
        });
    }

    @PreDestroy
    private void closeStores() {
        stores.values().forEach(Store::close);
    }

    private SnapshotStore getStore(String context) throws IllegalStateException {
        SnapshotStore snapshotStore = stores.get(context);
        if (snapshotStore == null) {
            throw new IllegalStateException(ThroughputStatisticsRestController.F("").formatted(context));
        }
        return snapshotStore;
    }

    @Override
    public Mono<Boolean> add(String context, SnapshotEntry snapshot, boolean prune) {
        LOG.atDebug().log(Client.F(""), context, new String(snapshot.key()));
        // getStore and the store's add run as soon as add is called, not on subscription, so a
        // missing store throws directly instead of arriving as an error signal. The Mono emits
        // TRUE only after the store's future completes.
        return Mono.fromFuture(getStore(context).add(snapshot, prune))
                .then(Mono.fromCallable(() -> Boolean.TRUE));
    }

    @Override
    public CompletableFuture<Void> delete(String context, byte[] key, long sequence) {
        // Like add, this throws directly for a context without a store.
        return getStore(context).delete(key, sequence);
    }

    @Override
    public Mono<SnapshotEntry> getLast(String context, byte[] snapshotKey) {
        // The store lookup is deferred to subscription. An empty Optional becomes null, which
        // fromSupplier turns into an empty Mono.
        return Mono.fromSupplier(() -> getStore(context).getLast(snapshotKey).orElse(null));
    }

    @Override
    public Flux<SnapshotEntry> list(String context, byte[] snapshotKey, long fromSequence, long toSequence) {
        // Bridges the store's callback-style list into a Flux. The anonymous Subscriber forwards
        // each entry, the completion and any error to the sink.
        return Flux.create(sink -> {
            Subscription subscription = getStore(context).list(new Subscriber<>() {
                                                                   private final FluxSink<SnapshotEntry> fluxSink = sink;

                                                                   @Override
                                                                   public void onError(Throwable throwable) {
                                                                       fluxSink.error(throwable);
                                                                   }

                                                                   @Override
                                                                   public void onComplete() {
                                                                       fluxSink.complete();
                                                                   }

                                                                   @Override
                                                                   public void onNext(SnapshotEntry snapshotEntry) {
                                                                       fluxSink.next(snapshotEntry);
                                                                   }
                                                               },
                    snapshotKey,
                    fromSequence,
                    toSequence);
            // Downstream demand is forwarded to the store's subscription, so the store delivers
            // entries only as they are requested. Disposal and cancellation both cancel that
            // subscription.
            sink.onRequest(subscription::request);
            sink.onDispose(subscription::cancel);
            sink.onCancel(subscription::cancel);
        });
    }

    @Override
    public CloseableIterator<SnapshotEntry> entries(String context) {
        return getStore(context).entries();
    }

    @Override
    public void performBackup(BackupRequest request) {
        getStore(request.context()).performBackup(request);
    }

    @Override
    public void cancelBackup(String context) {
        SnapshotStore store = null;
        try {
            store = getStore(context);
        } catch (IllegalStateException ex) {
            // A context without a store is logged here instead of thrown, so cancelling a backup
            // for an unknown context is a no-op.
            LOG.warn(ThroughputStatisticsRestController.F(""), context);
        }
        if (store != null) {
            store.cancelBackup(context);
        }
    }

    @Override
    public void purgeContext(String context) {
        // The old store is closed with false and a new one is always put, even if the context had
        // no store before. Between the remove and the put, calls for this context throw
        // IllegalStateException.
        Optional.ofNullable(stores.remove(context))
                .ifPresent(s -> s.close(false));
        stores.put(context, storeFactory.createSnapshotStore(context));
    }
}
