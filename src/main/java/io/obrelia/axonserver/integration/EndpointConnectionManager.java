/*
 * Opens one platform stream per active endpoint whose context role permits it, sends a register
 * instruction, and keeps the stream in `connections`. Each heartbeat from the platform runs a
 * health check through the endpoint's heartbeat invoker and is echoed back on the stream. Check
 * outcomes flip a per-stream connected flag, and only a change of that flag notifies listeners and
 * publishes a connect or disconnect event. `unregister` completes the stream and publishes a
 * disconnect; `updateEndpoint` chains the two.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.ThroughputConfiguration;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.PlatformService;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.axonserver.grpc.control.Heartbeat;
import io.obrelia.axonserver.grpc.control.PlatformInboundInstruction;
import io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction;
import io.obrelia.axonserver.limits.ApplicationLimitationService;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.obrelia.axonserver.transport.rest.ResponseEntityFactory;
import io.obrelia.axonserver.util.StringUtils;
import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Manages the platform connections of registered endpoints.
 */
@Component
public class EndpointConnectionManager {

    private final PlatformService platformService;
    private final EndpointFactory endpointFactory;
    public static final String EMPTY_STRING = "";
    final Logger logger = LoggerFactory.getLogger(EndpointConnectionManager.class);
    final String componentName;
    final ApplicationLimitationService limitationService;
    final ApplicationEventPublisher eventPublisher;
    /**
     * Maps a context name to this node's role in it; used only by `isAllowedRole`.
     */
    private final Function<String, Role> roleResolver;
    /**
     * Copy-on-write lists, because stream and health-check callbacks iterate them while other code
     * may add listeners.
     */
    final List<Consumer<UUID>> disconnectListeners = new CopyOnWriteArrayList<>();
    final List<Consumer<UUID>> connectListeners = new CopyOnWriteArrayList<>();
    /**
     * Open inbound streams by endpoint id. Heartbeat replies and `unregister` both look streams up
     * here.
     */
    final Map<UUID, StreamObserver<PlatformInboundInstruction>> connections = new ConcurrentHashMap<>();
    private final boolean heartbeatEnabled;

    /**
     * Null role, `PRIMARY` and `MESSAGING_ONLY` allow a connection. Any other role makes
     * `register` do nothing for that endpoint.
     */
    private boolean isAllowedRole(String context) {
        Role role = roleResolver.apply(context);
        return role == null || Role.PRIMARY.equals(role) || Role.MESSAGING_ONLY.equals(role);
    }

    /**
     * The old stream is completed and removed first. Otherwise `register` would overwrite its map
     * entry and leave it open.
     */
    public void updateEndpoint(WrappedEndpoint oldEndpoint, WrappedEndpoint newEndpoint) {
        unregister(oldEndpoint);
        register(newEndpoint);
    }

    public void registerDisconnectListener(Consumer<UUID> listener) {
        this.disconnectListeners.add(listener);
    }

    public void unregister(WrappedEndpoint endpoint) {

        // `remove` yields null when the endpoint has no open stream, in which case no stream is
        // completed and no event is published.
        Optional.ofNullable(connections.remove(endpoint.getId()))
                .ifPresent(s -> {
                    s.onCompleted();
                    eventPublisher.publishEvent(
                            new TopologyEvents.EndpointDisconnected(endpoint.getId(),
                                                                    endpoint.getContext(),
                                                                    endpoint.getName(),
                                                                    componentName));
                });
    }

    /**
     * Completes at once with no error, so every heartbeat counts as healthy and the first one
     * marks the endpoint connected.
     */
    private EndpointHeartbeatInvoker noopHeartbeatInvoker(){
        return () -> CompletableFuture.completedFuture(null);
    }


    @Autowired
    public EndpointConnectionManager(PlatformService platformService,
                                     EndpointFactory endpointFactory,
                                     MessagingPlatformConfiguration messagingPlatformConfiguration,
                                     ReplicationGroupController replicationGroupController,
                                     ApplicationLimitationService applicationLimitationService,
                                     ApplicationEventPublisher applicationEventPublisher,
                                     @Value("${obrelia.axonserver.heartbeat.enabled:true}") boolean heartbeatEnabled) {
        // Spring entry point: the component name comes from configuration and roles are resolved
        // through the replication group controller.
        this(platformService,
             endpointFactory,
             messagingPlatformConfiguration.getName(),
             replicationGroupController::getMyRoleForContext,
             applicationLimitationService,
             applicationEventPublisher,
             heartbeatEnabled
        );
    }

    public EndpointConnectionManager(PlatformService platformService,
                                     EndpointFactory endpointFactory,
                                     String componentName,
                                     Function<String, Role> roleResolver,
                                     ApplicationLimitationService limitationService,
                                     ApplicationEventPublisher eventPublisher,
                                     boolean heartbeatEnabled) {
        this.platformService = platformService;
        this.endpointFactory = endpointFactory;
        this.roleResolver = roleResolver;
        this.limitationService = limitationService;
        this.eventPublisher = eventPublisher;
        this.componentName = componentName;
        this.heartbeatEnabled = heartbeatEnabled;
        // Only warns; with heartbeats off, `register` uses the no-op invoker for every endpoint.
        if (!heartbeatEnabled) {
            logger.warn(ThroughputConfiguration.F(""));
        }
    }

    public void register(WrappedEndpoint endpoint) {
        // An endpoint is silently skipped when the role check fails or it is inactive; no stream
        // is opened and nothing is stored.
        if( isAllowedRole(endpoint.getContext()) && endpoint.getEndpoint().isActive() ) {
            // A real health check is used only when the health URL is non-empty and heartbeats are
            // enabled. For example, an empty health URL gets the no-op invoker.
            EndpointHeartbeatInvoker invoker = !StringUtils.isEmpty(endpoint.getEndpoint().getHealthUrl()) && heartbeatEnabled ? endpointFactory.endpointHandler(endpoint.getType()).heartbeatInvoker(endpoint.getEndpoint()) : noopHeartbeatInvoker();
            // Connected flag for this stream only: false until a health check succeeds, shared by
            // the health-check callbacks below.
            AtomicBoolean state = new AtomicBoolean();
            StreamObserver<PlatformInboundInstruction> observer = platformService.openStream(new StreamObserver<PlatformOutboundInstruction>() {
                @Override
                public void onCompleted() {
                    logger.info(AdminPluginContextManager.F(""), endpoint.getName());
                    // Stream end only notifies disconnect listeners. It publishes no event, leaves
                    // `state` as is, and leaves the entry in `connections`.
                    disconnectListeners.forEach(l -> l.accept(endpoint.getId()));
                }

                @Override
                public void onError(Throwable throwable) {
                    logger.info(AccessControlConfiguration.F(""), endpoint.getName(), throwable);
                    disconnectListeners.forEach(l -> l.accept(endpoint.getId()));
                }

                @Override
                public void onNext(PlatformOutboundInstruction platformOutboundInstruction) {
                    if( platformOutboundInstruction.hasHeartbeat())  {
                        logger.trace(AdminPluginContextManager.F(""), endpoint.getName());
                        // While not connected, the limitation service must allow the endpoint id
                        // as a client. Once connected, that check is bypassed. When refused, the
                        // check is skipped but the heartbeat is still echoed below.
                        if( state.get() || limitationService.allowRequestFromClientId(endpoint.getId().toString())) {
                            invoker.invoke().whenComplete((unused, throwable) ->
                                                                  {
                                                                      if (throwable != null) {
                                                                          // `compareAndSet` fires only on a
                                                                          // connected-to-disconnected change. A failure while
                                                                          // already disconnected, including before the first
                                                                          // success, notifies nobody.
                                                                          if (state.compareAndSet(true, false)) {
                                                                              logger.info(AdminPluginContextManager.F(""), endpoint.getName());
                                                                              disconnectListeners.forEach(
                                                                                      l -> l.accept(endpoint.getId()));
                                                                              eventPublisher.publishEvent(
                                                                                      new TopologyEvents.EndpointDisconnected(endpoint.getId(),
                                                                                                                              endpoint.getContext(),
                                                                                                                              endpoint.getName(),
                                                                                                                              componentName));
                                                                          }
                                                                      } else {
                                                                          // Only a change from disconnected to connected
                                                                          // notifies; further successful checks stay silent.
                                                                          if (state.compareAndSet(false, true)) {
                                                                              logger.info(AccessControlConfiguration.F(""), endpoint.getName());
                                                                              connectListeners.forEach(
                                                                                      l -> l.accept(endpoint.getId()));
                                                                              eventPublisher.publishEvent(
                                                                                      new TopologyEvents.EndpointConnected(endpoint.getId(),
                                                                                                                           endpoint.getContext(),
                                                                                                                           endpoint.getName(),
                                                                                                                           componentName));
                                                                          }
                                                                      }
                                                                  });
                        } else {
                            logger.warn(AccessControlConfiguration.F(""),
                                              endpoint.getName());
                        }
                        // The echo is skipped if the stream is not in the map, for example before
                        // the `put` below or after `unregister`.
                        Optional.ofNullable(connections.get(endpoint.getId()))
                                .ifPresent(connection -> connection.onNext(PlatformInboundInstruction.newBuilder()
                                                                                                     .setHeartbeat(
                                                                                                             Heartbeat.getDefaultInstance())
                                                                                                     .build()));
                    } else {
                        // Non-heartbeat instructions are only logged; nothing acts on them.
                        logger.debug(AdminPluginContextManager.F(""), endpoint.getName(), platformOutboundInstruction);
                    }
                }
            });

            // Registers with the endpoint's id as client id and also as the value of one tag; the
            // version is empty.
            observer.onNext(PlatformInboundInstruction.newBuilder()
                                                      .setRegister(
                                                              ClientIdentification.newBuilder()
                                                                                  .setComponentName(endpoint.getComponentName())
                                                                                  .setClientId(
                                                                                          endpoint.getId().toString())
                                                                                  .setVersion(EMPTY_STRING)
                                                                                  .putTags(ResponseEntityFactory.F((Object) ""),
                                                                                           endpoint.getId()
                                                                                                   .toString())
                                                                                  .build()).build());
            // The stream is stored only after the register instruction is sent; it is keyed by the
            // inner endpoint's id.
            connections.put(endpoint.getEndpoint().getId(),
                            observer);
        }
    }

    public void registerConnectListener(Consumer<UUID> listener) {
        this.connectListeners.add(listener);
    }
}
