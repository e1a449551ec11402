/*
 * Tracks, per context and per application name, which clients are connected and which command
 * handlers, query handlers and event processors they have. getCurrentState assembles this into a
 * ConnectedApplicationOverview. Connect and disconnect events create and prune ApplicationState
 * entries in applicationStates. Handler callbacks registered on the TargetChangeListener in the
 * constructor add handlers to those states and remove them again, and processor status events are
 * forwarded to every state in the context. handlerRegistrations links a client stream to the
 * component and client that registered on it, because unsubscribe callbacks carry only the context
 * and target.
 */
package io.obrelia.axonserver.admin.application.requestprocessor;

import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.admin.application.api.ClientApplication;
import io.obrelia.axonserver.admin.application.api.ConnectedApplicationOverview;
import io.obrelia.axonserver.admin.application.api.QueryInfo;
import io.obrelia.axonserver.admin.application.api.SegmentStatus;
import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.MergedProcessorLoadBalancingService;
import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.ContextConfigurationMapping;
import io.obrelia.axonserver.enterprise.routing.TargetChangeListener;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.control.EventProcessorInfo;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.RoutingTarget;

import jakarta.annotation.Nonnull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class ContextStateProvider {
    private static final Logger logger = AuditLog.getLogger();
    private final AdminContextController adminContextController;
    private final MergedProcessorLoadBalancingService loadBalancingService;
    /**
     * Maps context name to application name to state. The inner maps are ConcurrentHashMaps
     * created on connect. Reads use getOrDefault with an immutable empty map, so lookups never
     * create entries. A context's inner map stays even after its last application is removed.
     */
    private final Map<String, Map<String, ApplicationState>> applicationStates = new ConcurrentHashMap<>();
    // last handler registered per client stream, used to resolve unsubscriptions
    private final Map<ClientStreamIdentification, HandlerRegistration> handlerRegistrations = new ConcurrentHashMap<>();
    final String clusterName;

    public ContextStateProvider(ClusterController clusterController,
                                AdminContextController contextController,
                                MergedProcessorLoadBalancingService loadBalancingService,
                                @Qualifier("defaultTargetChangeListener")
                                TargetChangeListener targetChangeListener) {
        this.adminContextController = contextController;
        this.clusterName = clusterController.getName();
        this.loadBalancingService = loadBalancingService;

        // Each add callback stores the registration and then updates the matching
        // ApplicationState. Each unsubscribe callback needs the stored registration to find the
        // component, so an unsubscribe that arrives after the entry is gone does nothing.
        targetChangeListener.onNewCommandHandler(
                (context, target, commandName, registration, version) -> addCommandHandler(context,
                                                                                          target,
                                                                                          registration.getComponentName(),
                                                                                          commandName,
                                                                                          registration.getClientId()));
        targetChangeListener.onCommandHandlerUnsubscribed(
                (context, target, commandName) -> {
                    // The target supplies only the key. The stored registration supplies the
                    // component name used to find the state and the client id handed to the state.
                    HandlerRegistration handlerRegistration = handlerRegistrations.get(new ClientStreamIdentification(
                            context,
                            target.clientId()));
                    if (handlerRegistration == null) {
                        return;
                    }
                    ApplicationState applicationState = getApplicationState(context,
                                                                            handlerRegistration.componentName());

                    if (applicationState != null) {
                        applicationState.removeCommandHandler(commandName, handlerRegistration.clientId());
                    }
                });
        targetChangeListener.onNewQueryHandler(
                (context, target, queryName, registration, resultName) -> addQueryHandler(context,
                                                                                           target,
                                                                                           registration.getComponentName(),
                                                                                           queryName,
                                                                                           registration.getClientId(),
                                                                                           resultName));

        targetChangeListener.onQueryHandlerUnsubscribed(
                (context, target, queryName) -> {
                    HandlerRegistration handlerRegistration = handlerRegistrations.get(new ClientStreamIdentification(
                            context, target.clientId()));
                    if (handlerRegistration == null) {
                        return;
                    }
                    ApplicationState applicationState = getApplicationState(context,
                                                                            handlerRegistration.componentName());

                    if (applicationState != null) {
                        applicationState.removeQueryHandler(queryName, handlerRegistration.clientId());
                    }
                });
        // Stream closure only forgets the registration. Handlers already recorded on an
        // ApplicationState are not removed here.
        targetChangeListener.onCommandStreamClosed((context, target) ->
                                                handlerRegistrations.remove(new ClientStreamIdentification(context,
                                                                                                           target.clientId())));
        targetChangeListener.onQueryStreamClosed((context, target) ->
                                                handlerRegistrations.remove(new ClientStreamIdentification(context,
                                                                                                           target.clientId())));
    }

    private void addCommandHandler(String context, RoutingTarget target, String componentName, String commandName,
                                   String clientName) {
        // The registration is stored before the state lookup, so the stream is tracked even when
        // the application has not connected yet. In that case the handler itself is not recorded
        // on any state.
        handlerRegistrations.put(new ClientStreamIdentification(context,
                                                                target.clientId()),
                                 new HandlerRegistration(componentName, clientName));
        ApplicationState applicationState = getApplicationState(context, componentName);
        if (applicationState != null) {
            applicationState.addCommandHandler(commandName, clientName);
        }
    }

    private void addQueryHandler(String context, RoutingTarget target, String componentName, String queryName,
                                 String clientName, String resultName) {
        handlerRegistrations.put(new ClientStreamIdentification(context,
                                                                target.clientId()),
                                 new HandlerRegistration(componentName, clientName));
        ApplicationState applicationState = getApplicationState(context, componentName);
        if (applicationState != null) {
            applicationState.addQueryHandler(queryName, clientName, resultName);
        }
    }

    @Nonnull
    private List<SegmentStatus> toSegmentStatuses(EventProcessorInfo processorInfo) {
        // Copies each gRPC segment status field by field into an API SegmentStatus, keeping the
        // source order.
        return processorInfo.getSegmentStatusList()
                            .stream()
                            .map(s -> new SegmentStatus(s.getSegmentId(),
                                                        s.getCaughtUp(),
                                                        s.getReplaying(),
                                                        s.getOnePartOf(),
                                                        s.getTokenPosition(),
                                                        s.getErrorState())).collect(Collectors.toList());
    }


    private ApplicationState getApplicationState(String context, String componentName) {
        // Returns null when either the context or the component is unknown. The empty default
        // keeps the read from adding a context entry.
        return applicationStates.getOrDefault(context, Collections.emptyMap()).get(componentName);
    }


    @EventListener
    public void on(EventProcessorEvents.EventProcessorStatusUpdated processorStatusEvent) {
        // Processor configurations are fetched once per event and passed, together with the
        // status, to every application state in the event's context.
        ClientEventProcessorInfo processorInfo = processorStatusEvent.eventProcessorStatus();
        List<? extends EventProcessor> eventProcessors = loadBalancingService.findByContext(processorInfo.getContext());
        applicationStates.getOrDefault(processorInfo.getContext(),
                                         Collections.emptyMap())
                           .forEach((app, state) -> state.updateProcessorInfo(eventProcessors,
                                                                              processorInfo));
    }


    @EventListener
    public void on(TopologyEvents.ApplicationConnected applicationConnected) {
        // Both levels are created on demand. The first connect of an application in a context
        // builds the context map and the ApplicationState, and later connects reuse them. The new
        // state receives this provider as a back reference.
        applicationStates.computeIfAbsent(applicationConnected.context(), context -> new ConcurrentHashMap<>())
                         .computeIfAbsent(applicationConnected.applicationName(), clientInApp -> new ApplicationState(this))
                         .connect(applicationConnected);
    }


    @EventListener
    public void on(TopologyEvents.ApplicationDisconnected applicationDisconnected) {
        // An unknown context yields the immutable empty map. The loops below then do nothing, so
        // remove is never called on it.
        Map<String, ApplicationState> applicationStateMap = applicationStates
                .getOrDefault(applicationDisconnected.context(),
                              Collections.emptyMap());
        Set<String> applicationsToRemove = new HashSet<>();
        // Every state in the context receives the event. States left with no clients are collected
        // here and removed only after the iteration ends.
        applicationStateMap.forEach((app, appState) -> {
            appState.disconnect(applicationDisconnected);
            if (appState.clients.isEmpty()) {
                applicationsToRemove.add(app);
            }
        });

        applicationsToRemove.forEach(applicationStateMap::remove);
    }

    public ConnectedApplicationOverview getCurrentState(String context) {
        // An unknown context fails with a gRPC CONTEXT_NOT_FOUND error before any state is read.
        if (adminContextController.getContext(context).isEmpty()) {
            throw GrpcExceptionBuilder.build(ErrorCode.CONTEXT_NOT_FOUND, ContextConfigurationMapping.decodeString(""));
        }
        List<String> members = new ArrayList<>();
        List<ClientApplication> applications = new ArrayList<>();
        Map<String, ApplicationState> contextApplications = applicationStates.getOrDefault(context,
                                                                                           Collections.emptyMap());
        List<? extends EventProcessor> eventProcessors = loadBalancingService.findByContext(context);

        contextApplications.forEach((appName, appState) -> {
            ClientApplication clientApplication = null;
            // Applications whose client map is empty are left out of the overview.
            if (!appState.clients.isEmpty()) {
                List<Client> clients = new ArrayList<>();
                // The application's command and query lists come from whichever client the map
                // yields first. Handlers held only by other clients do not appear in these lists.
                // Both lists are copied, so the overview does not share the client's collections.
                String firstClientName = appState.clients.keySet().iterator().next();
                ClientState firstClient = appState.clients.get(firstClientName);
                List<String> commands = new ArrayList<>(firstClient.commandNames);
                List<QueryInfo> queries = firstClient.queryHandlers.entrySet()
                                                                   .stream()
                                                                   .map(e -> new QueryInfo(e.getKey(),
                                                                                           new ArrayList<>(e.getValue())))
                                                                   .toList();
                // Each client adds its own entry. Its processor infos are rebuilt with the
                // strategy currently configured for each processor name.
                appState.clients.forEach((clientName, clientState) -> {
                    List<io.obrelia.axonserver.admin.application.api.EventProcessorInfo> processorStatus = clientState.processorInfos
                            .values()
                            .stream()
                            .map(i -> withStrategy(eventProcessors, i))
                            .toList();
                    clients.add(new Client(clientName, clientState.componentName, processorStatus));
                });
                clientApplication = new ClientApplication(appName, clients, commands, queries);
                applications.add(clientApplication);
            }
        });

        // Cluster member names come from the context's replication group. If the context is gone
        // by this second lookup, members stays empty.
        adminContextController.getContext(context)
                              .ifPresent(c -> c.getReplicationGroup()
                                               .getMembers()
                                               .forEach(n -> members.add(n.getClusterNode().getName())));
        return new ConnectedApplicationOverview(members, applications);
    }

    @Nonnull
    private io.obrelia.axonserver.admin.application.api.EventProcessorInfo withStrategy(List<? extends EventProcessor> eventProcessors,
                                                                                       io.obrelia.axonserver.admin.application.api.EventProcessorInfo i) {
        // Copies every field of the stored processor info and replaces only the strategy, which is
        // looked up in eventProcessors at call time.
        return new io.obrelia.axonserver.admin.application.api.EventProcessorInfo(i.processorName(),
                                                                                 i.mode(),
                                                                                 i.activeThreads(),
                                                                                 i.running(),
                                                                                 i.error(),
                                                                                 i.segments(),
                                                                                 i.availableThreads(),
                                                                                 i.tokenStoreIdentifier(),
                                                                                 i.isStreamingProcessor(),
                                                                                 findStrategy(eventProcessors,
                                                                                              i.processorName()));
    }

    @Nonnull
    private String findStrategy(List<? extends EventProcessor> eventProcessors, String processorName) {
        // Takes the first configured processor whose name equals processorName. With no match, the
        // fixed default given to orElse is returned, so the result is never null.
        return eventProcessors.stream().filter(p -> p.processor().name().equals(processorName)).findFirst()
                              .map(EventProcessor::strategy).orElse("");
    }

    @Nonnull
    io.obrelia.axonserver.admin.application.api.EventProcessorInfo toApiEventProcessorInfo(List<? extends EventProcessor> eventProcessors,
                                                                                                  EventProcessorInfo processorInfo) {
        // Converts a gRPC EventProcessorInfo into the API record. Segment statuses are mapped
        // through toSegmentStatuses, and the strategy is found by processor name. Unlike the other
        // converters here, this method is package-visible.
        return new io.obrelia.axonserver.admin.application.api.EventProcessorInfo(processorInfo.getProcessorName(),
                                                                                 processorInfo.getMode(),
                                                                                 processorInfo.getActiveThreads(),
                                                                                 processorInfo.getRunning(),
                                                                                 processorInfo.getError(),
                                                                                 toSegmentStatuses(processorInfo),
                                                                                 processorInfo.getAvailableThreads(),
                                                                                 processorInfo.getTokenStoreIdentifier(),
                                                                                 processorInfo.getIsStreamingProcessor(),
                                                                                 findStrategy(eventProcessors,
                                                                                              processorInfo.getProcessorName()));
    }
}
