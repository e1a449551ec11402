/*
 * Keeps the stored integration endpoints and an in-memory map of their wrapped forms in step, and
 * registers each wrapper with the connection manager. Endpoints enter the map through add,
 * activateEndpoint, context updates and the load done by start, and all of these go through
 * wrapAndRegister. A first registration calls register on the connection manager; a repeat one
 * calls updateEndpoint and notifies the update listeners. Connect and disconnect callbacks from
 * the connection manager are looked up by endpoint id and passed to the listeners registered here.
 * Deletion notifies the delete listeners, removes the stored endpoint, then unregisters its
 * wrapper.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.Endpoints;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class EndpointController implements SmartLifecycle {

    /**
     * Copy-on-write lists let listeners be registered while callbacks are iterating them.
     */
    private final List<Consumer<WrappedEndpoint>> disconnectListeners = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<WrappedEndpoint,WrappedEndpoint>> updateListeners = new CopyOnWriteArrayList<>();
    private final Logger logger = LoggerFactory.getLogger(EndpointController.class);
    private final RuntimeConfigurationFactory runtimeConfigurationFactory;
    private final EndpointConnectionManager connectionManager;
    private final Endpoints endpoints;
    /**
     * Registered wrappers by endpoint id. wrapAndRegister adds entries and removes one again if
     * registration throws; deleteById and clear also remove entries.
     */
    private final Map<UUID,WrappedEndpoint> wrappedEndpoints = new ConcurrentHashMap<>();
    private final String nodeName;
    /**
     * Set by start after the initial load and cleared by stop; only isRunning reads it.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    private final List<Consumer<WrappedEndpoint>> connectListeners = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<UUID, Boolean>> deleteListeners = new CopyOnWriteArrayList<>();

    public EndpointController(MessagingPlatformConfiguration messagingPlatformConfiguration,
                              Endpoints endpoints,
                              RuntimeConfigurationFactory runtimeConfigurationFactory,
                              EndpointConnectionManager connectionManager) {
        this.nodeName = messagingPlatformConfiguration.getName();
        this.endpoints = endpoints;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
        this.connectionManager = connectionManager;
        // Callbacks for ids with no wrapper in the map are dropped, so only endpoints wrapped by
        // this controller reach the connect and disconnect listeners.
        connectionManager.registerConnectListener(endpointId -> Optional.ofNullable(wrappedEndpoints.get(endpointId))
                                                                        .ifPresent(endpoint -> connectListeners.forEach(c -> c.accept(
                                                                                endpoint))));
        connectionManager.registerDisconnectListener(endpointId -> Optional.ofNullable(wrappedEndpoints.get(endpointId))
                                                                        .ifPresent(endpoint -> disconnectListeners.forEach(c -> c.accept(
                                                                                endpoint))));
    }

    /**
     * name must be a UUID string, otherwise UUID.fromString throws IllegalArgumentException before
     * anything is saved. An existing endpoint with that id is updated in place; otherwise the
     * factory creates one using the create flag. Every field is overwritten from the definition
     * before the save, and re-adding an already wrapped id takes the update path in
     * wrapAndRegister.
     */
    public void add(IntegrationAPI.Endpoint endpointDefinition, String name, String context, boolean create) {
        UUID uuid = UUID.fromString(name);
        Endpoint newEndpoint = endpoints.findById(uuid)
                                        .orElseGet(() -> runtimeConfigurationFactory.endpoint(uuid, create));
        newEndpoint.setCommandUrl(endpointDefinition.commandUrl());
        newEndpoint.setContext(context);
        newEndpoint.setName(endpointDefinition.name());
        newEndpoint.setEventUrl(endpointDefinition.eventUrl());
        newEndpoint.setHealthUrl(endpointDefinition.healthUrl());
        newEndpoint.setQueryUrl(endpointDefinition.queryUrl());
        newEndpoint.setType(endpointDefinition.type());
        newEndpoint.setWrappingType(endpointDefinition.wrappingType());
        newEndpoint.setMetaData(endpointDefinition.metaData());
        newEndpoint.setBaseUrl(endpointDefinition.baseUrl());
        newEndpoint.setContentType(endpointDefinition.contentType());
        endpoints.save(newEndpoint);

        wrapAndRegister(newEndpoint);
    }


    /**
     * Wraps every stored endpoint; start calls this before setting running.
     */
    public void init() {
        endpoints.findAll().forEach(this::wrapAndRegister);
    }

    /**
     * updated is the new active flag. An unknown id does nothing; a known one is saved and
     * re-wrapped, which for a registered endpoint goes through the update path.
     */
    public void activateEndpoint(UUID id, boolean updated) {
        endpoints.findById(id).ifPresent(endpoint -> {
            endpoint.setActive(updated);
            endpoints.save(endpoint);
            wrapAndRegister(endpoint);
        });
    }


    public Optional<Endpoint> find(UUID endpointId) {
        return endpoints.findById(endpointId);
    }

    /**
     * Only clears the running flag; registered wrappers and connections stay in place.
     */
    public void stop() {
        running.set(false);
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void start() {
        init();
        running.set(true);
    }

    public void registerConnectionListener(Consumer<WrappedEndpoint> connectListener) {
        connectListeners.add(connectListener);
    }


    /**
     * Spring starts beans with higher phases later and stops them earlier, so phase 9000 loads
     * endpoints after beans with lower phases have started.
     */
    @Override
    public int getPhase() {
        return 9000;
    }

    /**
     * Delete listeners get false while the endpoint is still stored; then the stored endpoint is
     * removed and any wrapper is unregistered from the connection manager.
     */
    public void deleteById(UUID id) {
        deleteListeners.forEach(listener -> listener.accept(id, false));
        endpoints.deleteById(id);
        Optional.ofNullable(wrappedEndpoints.remove(id)).ifPresent(connectionManager::unregister);
    }

    @EventListener
    public void on(ContextEvents.ContextDeleted contextDeleted) {
        // Each endpoint of the deleted context goes through deleteById, so delete listeners
        // receive false for each one.
        endpoints.findAllByContext(contextDeleted.context().getName())
                .forEach(endpoint -> deleteById(endpoint.getId()));
    }

    public void registerDeleteListener(BiConsumer<UUID,Boolean> deleteListener) {
        deleteListeners.add(deleteListener);
    }

    public void registerUpdateListener(BiConsumer<WrappedEndpoint,WrappedEndpoint>  updateListener) {
        updateListeners.add(updateListener);
    }

    public void registerDisconnectListener(Consumer<WrappedEndpoint> disconnectListener) {
        disconnectListeners.add(disconnectListener);
    }

    /**
     * Same sequence as deleteById, except that delete listeners receive true, which lets them tell
     * a clear from a delete.
     */
    public void clear(UUID id) {
        deleteListeners.forEach(listener -> listener.accept(id, true));
        endpoints.deleteById(id);
        Optional.ofNullable(wrappedEndpoints.remove(id)).ifPresent(connectionManager::unregister);
    }

    @EventListener
    public void on(ContextEvents.ContextUpdated contextUpdated) {
        // Endpoints that are already registered take the update path, so update listeners see both
        // the old and the new wrapper.
        endpoints.findAllByContext(contextUpdated.context())
                 .forEach(this::wrapAndRegister);
    }

    public Optional<Endpoint> findById(UUID id) {
        return endpoints.findById(id);
    }

    /**
     * Returns null when the id has no registered wrapper.
     */
    public WrappedEndpoint get(UUID id) {
        return wrappedEndpoints.get(id);
    }

    private void wrapAndRegister(Endpoint endpoint) {
        // The wrapper name is the id text followed directly by the node name, so an id ending in
        // 0001 on node node-1 gives a name ending in 0001node-1.
        String endpointName = endpoint.getId() + "" + nodeName;
        logger.debug("",
                     endpointName);
        WrappedEndpoint newEndpoint = new WrappedEndpoint(endpointName, endpoint);
        // put stores the new wrapper and returns the previous one; that previous value decides
        // between first registration and update.
        WrappedEndpoint oldEndpoint = wrappedEndpoints.put(endpoint.getId(), newEndpoint);
        if (oldEndpoint == null) {
            logger.debug("",
                         endpointName);
            // If register throws, the entry is removed again so that a later call retries first
            // registration instead of updating.
            try {
                connectionManager.register(newEndpoint);
            } catch (Exception ex) {
                logger.warn("",
                            endpoint.componentName(),
                            ex);
                wrappedEndpoints.remove(endpoint.getId());
            }
        } else {
            // The connection manager swaps old for new before the update listeners run.
            connectionManager.updateEndpoint(oldEndpoint, newEndpoint);
            updateListeners.forEach(l -> l.accept(oldEndpoint,newEndpoint));
        }
    }

    public List<Endpoint> findAllByContext(String context) {
        return endpoints.findAllByContext(context);
    }

    public void save(Endpoint endpoint) {
        endpoints.save(endpoint);
    }
}
