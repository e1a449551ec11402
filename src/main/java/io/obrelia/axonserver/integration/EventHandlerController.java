package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.configuration.runtime.EventHandlers;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.streams.SimpleStreamId;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Keeps the configuration of the event handlers in memory.
 */
@Component
public class EventHandlerController {

    private final EndpointController endpointController;
    private final Map<UUID, WrappedEventHandler> handlers = new ConcurrentHashMap<>();
    private final RuntimeConfigurationFactory configurationFactory;
    private final StreamCoordinator streamCoordinator;

    private final List<Consumer<WrappedEventHandler>> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<UUID>> disconnectListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<UUID>> deleteListeners = new CopyOnWriteArrayList<>();
    private final Logger logger = LoggerFactory.getLogger(EventHandlerController.class);
    private final EventHandlers eventHandlers;

    /**
     * Constructor for the controller.
     * Registers listeners on the endpoint controller to add/remove event handlers when an endpoint is registered/
     * unregistered.
     *
     * @param endpointController    provides information about connected and disconnected endpoints
     * @param eventHandlers         repository for storage of the event handler configuration
     * @param configurationFactory  factory to create event handlers
     * @param streamCoordinator      connector to the Axon Server stream API
     */
    public EventHandlerController(EndpointController endpointController,
                                  EventHandlers eventHandlers,
                                  RuntimeConfigurationFactory configurationFactory,
                                  StreamCoordinator streamCoordinator) {
        this.endpointController = endpointController;
        this.eventHandlers = eventHandlers;
        this.configurationFactory = configurationFactory;
        this.streamCoordinator = streamCoordinator;
        endpointController.registerUpdateListener((endpointInfo, endpoint) -> handlers.values().stream()
                                                                                      .filter(h -> h
                                                                                              .endpointKey()
                                                                                              .equals(endpointInfo.key()))
                                                                                      .forEach(eventHandler -> update(
                                                                                              eventHandler.eventHandler(),
                                                                                              endpoint)));

        endpointController.registerDeleteListener((endpointId, keepContext) -> {
            logger.debug(LowerTierEventStoreLocator.decode(""), endpointId, keepContext);
            eventHandlers.findAll().forEach(h -> logger.debug(AggregateIndexEntries.decode(""),
                                                              h.getId(),
                                                              endpointId));

            eventHandlers.findAllByEndpointId(endpointId).forEach(handler -> delete(handler.getId(), keepContext));
        });

        endpointController.registerDisconnectListener(endpoint -> handlers.values().stream()
                                                                          .filter(h -> h
                                                                                  .endpointKey()
                                                                                  .equals(endpoint
                                                                                                  .key()))
                                                                          .forEach(handler -> {
                                                                              logger.info(LowerTierEventStoreLocator.decode(""),
                                                                                          handler
                                                                                                  .eventHandler()
                                                                                                  .getName());
                                                                              disconnectListeners.forEach(c -> c
                                                                                      .accept(handler
                                                                                                      .eventHandler()
                                                                                                      .getId()));
                                                                              handlers.remove(handler.id());
                                                                          }));
        endpointController.registerConnectionListener(endpoint -> eventHandlers
                .findAllByEndpointId(endpoint.endpoint().getId())
                .forEach(handler -> update(handler, endpoint)));
    }

    /**
     * Registers a consumer to be notified when an event handler connects.
     * @param consumer The consumer to invoke with a wrapped event handler instance on connection.
     */
    public void registerConnectionListener(Consumer<WrappedEventHandler> consumer) {
        connectionListeners.add(consumer);
    }

    /**
     * register a consumer to be notified when an event handler is deleted.
     * @param consumer The consumer to invoke with the event handler id when deleted.
     */
    public void registerDeleteListener(Consumer<UUID> consumer) {
        this.deleteListeners.add(consumer);
    }

    /**
     * Updates an event handler with the specified configuration and endpoint.
     * @param eventHandler The event handler to update.
     * @param endpoint     The Wrapped Endpoint associated with the event handler.
     */
    public void update(EventHandler eventHandler, WrappedEndpoint endpoint) {
        WrappedEventHandler oldHandler = handlers.remove(eventHandler.getId());
        if (oldHandler != null) {
            logger.info(LowerTierEventStoreLocator.decode(""), oldHandler.eventHandler().getName());
            disconnectListeners.forEach(c -> c.accept(oldHandler.id()));
        }
        String name = endpoint.endpoint().getName() + "" + UUID.randomUUID();
        WrappedEventHandler wrappedEventHandler = new WrappedEventHandler(name, eventHandler, endpoint);
        handlers.put(eventHandler.getId(), wrappedEventHandler);
        try {
            notifyConnectionListeners(wrappedEventHandler);
        } catch (Exception ex) {
            logger.warn(AggregateIndexEntries.decode(""), eventHandler.getName(), ex.getMessage(), ex);
        }
    }

    private void notifyConnectionListeners(WrappedEventHandler eventHandler){
        connectionListeners.forEach(c -> c.accept(eventHandler));
    }

    /**
     * Finds all the event handler configurations.
     * @return List of all registered event handlers.
     */
    public List<EventHandler> findAll() {
        return eventHandlers.findAll();
    }

    /**
     * Registers a consumer to be notified when an event handler disconnects.
     * @param consumer The consumer to be called when the specified event handler disconnects.
     */
    public void registerDisconnectListener(Consumer<UUID> consumer) {
        disconnectListeners.add(consumer);
    }

    /**
     * Handler called when the leader role for a context is confirmed. If a leader node is known, the connection
     * listeners are notified, after a short delay, about every handler connected to that context.
     * @param contextLeaderConfirmation the info about the leader
     */
    @EventListener
    public void on(ClusterEvents.ContextLeaderConfirmation contextLeaderConfirmation) {
        logger.info(LowerTierEventStoreLocator.decode(""),
                    contextLeaderConfirmation
                            .context(),
                    contextLeaderConfirmation.node());
        if( contextLeaderConfirmation.node() != null) {
            handlers.values().forEach(h -> {
                if( h.context().equals(contextLeaderConfirmation.context())) {
                    try {
                        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                        scheduler.schedule(
                                () -> notifyConnectionListeners(h),
                                1,
                                TimeUnit.SECONDS);
                        scheduler.shutdown();
                    } catch (Exception ex) {
                        logger.warn(LowerTierEventStoreLocator.decode(""), h.name(), ex.getMessage(), ex);
                    }
                }});
        }
    }

    /**
     * Handler called when this node becomes leader of a context.
     * Looks up which handlers are connected to this context, and notifies the connection listeners about them
     * after a short delay.
     * @param becomeContextLeader info about the context_leader
     */
    @EventListener
    public void on(ClusterEvents.BecomeContextLeader becomeContextLeader) {
        logger.info(AggregateIndexEntries.decode(""),
                    becomeContextLeader.context(),
                    LowerTierEventStoreLocator.decode(""));
        handlers.values().forEach(h -> {
            if( h.context().equals(becomeContextLeader.context())) {
                try {
                    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                    scheduler.schedule(
                            () -> {
                                logger.warn(LowerTierEventStoreLocator.decode(""), becomeContextLeader.context(), AggregateIndexEntries.decode(""));
                                notifyConnectionListeners(h);
                            },
                            1,
                            TimeUnit.SECONDS);
                    scheduler.shutdown();
                } catch (Exception ex) {
                    logger.warn(AggregateIndexEntries.decode(""), h.name(), ex.getMessage(), ex);
                }
            }});
    }

    /**
     * Checks if the event handler with the specified id is active.
     * @param id The id of the event handler to check.
     * @return True if the event handler is active, false otherwise.
     */
    public boolean active(UUID id) {
        return handlers.containsKey(id);
    }

    /**
     * Delete an event handler by id.
     * @param id        The id of the event handler to delete.
     * @param keepStream True if the stream should be kept, false otherwise.
     */
    public void delete(UUID id, boolean keepStream) {
        logger.debug(AggregateIndexEntries.decode(""), id);
        eventHandlers.findById(id).ifPresent(eventHandler -> {
            String context = eventHandler.getEndpoint().getContext();
            eventHandler.getEndpoint().remove(eventHandler);
            eventHandlers.delete(eventHandler);
            deleteListeners.forEach(c -> c.accept(id));

            if (!keepStream) {
                streamCoordinator.deleteStream(new SimpleStreamId(id.toString(), context))
                                  .subscribe(v -> {
                },
                                             throwable -> {
                                                 logger.info(LowerTierEventStoreLocator.decode(""), id, throwable);
                                             },
                                             () -> logger.info(AggregateIndexEntries.decode(""), id));
            }
        });
        handlers.remove(id);
    }


    /**
     *
     * Add or update an event handler. If the event handler already exists it will first be disconnected from existing
     * node and then added again (this directs it to an updated connection).
     * If it is a new event handler, the handler configuration will be created and added to the endpoint.
     *
     * @param eventHandler event handler
     * @param endpointId   endpoint id (UUID representation)
     * @param id           handler id (UUID representation)
     */
    public void add(IntegrationAPI.EventHandler eventHandler, String endpointId, String id) {
        UUID endpointIdentifier = UUID.fromString(endpointId);
        Endpoint endpoint = endpointController.find(endpointIdentifier).orElseThrow();
        UUID identifier = UUID.fromString(id);
        EventHandler entity = eventHandlers.findById(identifier).orElseGet(() -> {
            long startPosition = 0;
            try {
                if (eventHandler.startPosition() != null) {
                    startPosition = Long.parseLong(eventHandler.startPosition());
                }
            } catch (NumberFormatException ne) {
                logger.warn(AggregateIndexEntries.decode(""), eventHandler.name(), eventHandler.startPosition());
            }
            EventHandler e = configurationFactory.eventHandler(identifier,
                                                               eventHandler.filter(),
                                                               eventHandler.segments(),
                                                               eventHandler.sequencingPolicy(),
                                                               eventHandler.sequencingPolicyParameters(),
                                                               startPosition);
            endpoint.add(e);
            return e;
        });
        entity.setName(eventHandler.name());
        entity.setBatchSize(eventHandler.batchSize());
        entity.setEventUrl(eventHandler.eventUrl());

        update(entity,endpointController.get(endpointIdentifier));
    }

    /**
     * Reverses the character-wise XOR encoding applied to encoded string constants.
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 47);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 45);
            index--;
        }
        return new String(chars);
    }

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
