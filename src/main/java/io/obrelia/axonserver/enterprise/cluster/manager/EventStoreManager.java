package io.obrelia.axonserver.enterprise.cluster.manager;

import io.obrelia.axonserver.LifecycleController;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.search.Search;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class EventStoreManager implements ContextRegistration {

    private final Logger log = LoggerFactory.getLogger(EventStoreManager.class);
    private final List<BiConsumer<Context, InitOptions>> registrationListeners = new LinkedList<>();
    private final List<BiConsumer<Context, Boolean>> deregistrationListeners = new LinkedList<>();
    private final List<Consumer<Context>> creationListeners = new LinkedList<>();
    private final List<Function<String, Mono<Void>>> contextPurgeHandlers = new LinkedList<>();

    private final boolean forceStart;
    private final Map<String, Role> rolesByContext = new ConcurrentHashMap<>();
    private final MeterRegistry meterRegistry;
    private final CustomStorageMigrationGuard storageMigrationGuard;

    public EventStoreManager(LifecycleController lifecycleController,
                             MeterRegistry meterRegistry, CustomStorageMigrationGuard storageMigrationGuard) {
        this.forceStart = !lifecycleController.isCleanShutdown();
        this.meterRegistry = meterRegistry;
        this.storageMigrationGuard = storageMigrationGuard;
    }

    public long getLastSnapshot(String context) {
        Search searchName = meterRegistry.find(BaseMetricName.LAST_SNAPSHOT_TOKEN.metric());
        Gauge gauge = searchName.tags("context", context).gauge();
        if (gauge == null) return -1;
        return (long) gauge.value();
    }

    @Override
    public void onContextPurged(Function<String, Mono<Void>> handler) {
        contextPurgeHandlers.add(handler);
    }

    public long getLastEvent(String context) {
        Search searchName = meterRegistry.find(BaseMetricName.LAST_EVENT_TOKEN.metric());
        Gauge gauge = searchName.tags("context", context).gauge();
        if (gauge == null) return -1;
        return (long) gauge.value();
    }

    @EventListener
    public void deleteContext(ContextEvents.ContextDeleted contextDeleted) {
        log.info("", contextDeleted.context().getName());
        rolesByContext.remove(contextDeleted.context().getName());
        deregistrationListeners.forEach(consumer -> consumer.accept(contextDeleted.context(),
                                                                    contextDeleted.preserveEventStore()));
    }

    /**
     * Registers a consumer to be invoked when a new context is created.
     *
     * @param consumer the consumer to be invoked with the new context
     */
    @Override
    public void onContextCreated(Consumer<Context> consumer) {
        this.creationListeners.add( consumer);
    }

    public void deleteAllEvents(String context) {
        contextPurgeHandlers.forEach(f -> f.apply(context).block());
    }

    /**
     * Starts a context. Calls all registered listeners to inform them a new context is started.
     *
     * @param context the context to start
     */
    public void startContext(Context context, Role coreRole) {
        startContext(context, coreRole, 0, 0);
    }

    /**
     * Registers a consumer to be invoked when a context is started. The first parameter passed to the consumer is the
     * context, the second one holds the options to initialize the event store with.
     */
    @Override
    public void onContextRegistered(BiConsumer<Context, InitOptions> consumer) {
        registrationListeners.add(consumer);
    }

    /**
     * Registers a consumer to be invoked when a context is stopped. The first parameter passed to the consumer is the
     * context, the second a boolean that indicates if the eventstore is preserved.
     */
    @Override
    public void onContextDeregistered(BiConsumer<Context, Boolean> consumer) {
        deregistrationListeners.add(consumer);
    }

    public long getLastTagUpdate(String context) {
        meterRegistry.find(BaseMetricName.LAST_TAG_UPDATE.metric()).meters().forEach(meter ->
                                                                                log.debug("", context,
                                                                                meter.getId().getName(), meter.getId().getTags()));
        Search searchName = meterRegistry.find(BaseMetricName.LAST_TAG_UPDATE.metric());
        Gauge gauge = searchName.tags("context", context).gauge();
        if (gauge == null) return -1;
        return (long) gauge.value();
    }

    /**
     * Starts a context. Calls all registered listeners to inform them a new context is started.
     *
     * @param context the context to start
     * @param lastEventAtStart the last event token to start from (append next)
     * @param lastSnapshotAtStart the last snapshot token to start from (append next)
     */
    public void startContext(Context context, Role coreRole, long lastEventAtStart, long lastSnapshotAtStart) {
        log.info("", context.getName(), coreRole);

        storageMigrationGuard.check(context, coreRole);
        rolesByContext.put(context.getName(), coreRole);
        registrationListeners.forEach(consumer -> consumer.accept(context,
                new InitOptions(
                        forceStart, lastEventAtStart, lastSnapshotAtStart, coreRole)));

    }

    @EventListener
    public void initContext(ContextEvents.ContextCreated contextCreated) {
        if (!RoleUtils.hasStorage(contextCreated.role()) || RaftAdminGroup.isAdmin(contextCreated.context().getName())) {
            return;
        }

        storageMigrationGuard.check(contextCreated.context(), contextCreated.role());
        rolesByContext.put(contextCreated.context().getName(), contextCreated.role());
        log.info(SerializedEvent.F(""), contextCreated.context().getName());
        registrationListeners.forEach(consumer -> consumer.accept(contextCreated.context(),
                new InitOptions(forceStart,
                        contextCreated.defaultFirstEventToken(),
                        contextCreated.defaultFirstSnapshotToken(),
                        contextCreated.role())));
        creationListeners.forEach(consumer -> consumer.accept(contextCreated.context()));
    }

    @Override
    public Role roleForContext( String name) {
        return rolesByContext.get(name);
    }

    public void restartContext(Context context) {
        pauseContext(context);
        startContext(context, rolesByContext.get(context.getName()));
    }

    public Collection<String> getContexts() {
        return rolesByContext.keySet();
    }
    /**
     * Pauses a context. Calls all registered listeners to inform them to close a standard context.
     *
     * @param context the context to pause
     */
    public void pauseContext(Context context) {
        log.info(SerializedEvent.F(""), context.getName());
        deregistrationListeners.forEach(consumer -> consumer.accept(context, true));
    }

}
