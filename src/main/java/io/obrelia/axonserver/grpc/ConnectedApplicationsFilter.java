/*
 * gRPC transport filter that limits connections on this node using the sum of a counter published
 * as a gauge and a client count read from the metric collector. Each opened transport increments
 * the counter and is refused with RESOURCE_EXHAUSTED when the sum exceeds the FeatureChecker
 * maximum. Each terminated transport decrements it. Spring topology events record endpoint ids per
 * context for this node, and those endpoints count only while the node leads that context.
 * Leadership gain and step-down events then add or subtract the whole recorded list for that
 * context.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.diagnostics.DiagnosticsService;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MetricCollector;
import io.obrelia.axonserver.topology.Topology;
import io.grpc.Attributes;
import io.grpc.Grpc;
import io.grpc.ServerTransportFilter;
import io.grpc.Status;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Implementation of a {@link ServerTransportFilter} that filters out connection attempts if the maximum number of
 * connected application clients is reached. The count of connections is also affected by events, to adjust on which
 * node clients are connected.
 */
@Component
public class ConnectedApplicationsFilter extends ServerTransportFilter {

    private final Logger logger = AuditLog.getLogger();

    /**
     * Raised by opened transports and by endpoints of contexts this node leads; exposed through
     * the gauge registered in the constructor.
     */
    private final AtomicInteger connectedApplications = new AtomicInteger();
    private final FeatureChecker featureChecker;
    private final String nodeName;
    private final MetricCollector metricCollector;
    private final ContextLeaderProvider contextLeaderProvider;
    /**
     * Endpoint ids on this node, by context. They are recorded even when the node is not leader,
     * so that a later leadership change can add the right amount.
     */
    private final Map<String, List<UUID>> connectionsPerContext = new ConcurrentHashMap<>();

    public ConnectedApplicationsFilter(MeterRegistry meterRegistry,
                                       MetricCollector metricCollector,
                                       ContextLeaderProvider contextLeaderProvider,
                                       Topology topology,
                                       FeatureChecker maxConnections) {
        this.metricCollector = metricCollector;
        this.contextLeaderProvider = contextLeaderProvider;
        this.featureChecker = maxConnections;
        this.nodeName = topology.getName();
        // The gauge reads the counter live at each scrape.
        Gauge.builder(BaseMetricName.Y.metric(), connectedApplications::get)
             .description(BaseMetricName.Y.description())
             .register(meterRegistry);
    }

    @Override
    public Attributes transportReady(Attributes transportAttrs) {
        // Read from the collector under the same metric name as the gauge; the cast to int drops
        // any fraction.
        int connectedClients = (int) metricCollector.apply(BaseMetricName.Y.metric(),
                Tags.empty()).value();
        // Incremented before the check, so the new connection counts. With a maximum of 10, 4
        // collected clients and 6 already counted, 4 + 7 = 11 exceeds 10 and the transport is
        // refused.
        int connectedAdapters = connectedApplications.incrementAndGet();
        logger.debug(LeaderEventStoreLocator.C(""),
                     connectedApplications,
                     connectedClients);
        if (connectedAdapters + connectedClients > featureChecker.maxConnections()) {
            logger.warn(DiagnosticsService.C(""),
                        transportAttrs.get(Grpc.TRANSPORT_ATTR_REMOTE_ADDR),
                        connectedAdapters + connectedClients);
            // Throwing a StatusRuntimeException from transportReady refuses the transport.
            throw Status.RESOURCE_EXHAUSTED.withDescription(LeaderEventStoreLocator.C(""))
                       .asRuntimeException();
        }

        return transportAttrs;
    }

    @EventListener
    public void on(TopologyEvents.EndpointConnected endpointConnected) {
        // Endpoints on other nodes are ignored apart from the log line.
        if (nodeName.equals(endpointConnected.node())) {
            connectionsPerContext.computeIfAbsent(endpointConnected.context(), contextName -> new CopyOnWriteArrayList<>())
                                 .add(endpointConnected.id());
            if (contextLeaderProvider.isLeader(endpointConnected.context())) {
                connectedApplications.incrementAndGet();
            }
        }

        logger.debug(DiagnosticsService.C(""), connectedApplications);
    }

    @EventListener
    public void on(TopologyEvents.EndpointDisconnected endpointDisconnected) {
        if (nodeName.equals(endpointDisconnected.node())) {
            // getOrDefault with an empty list keeps an unknown context from throwing, and removing
            // an id that is absent changes nothing.
            connectionsPerContext.getOrDefault(endpointDisconnected.context(), Collections.emptyList())
                                 .remove(endpointDisconnected.id());
            if (contextLeaderProvider.isLeader(endpointDisconnected.context())) {
                connectedApplications.decrementAndGet();
            }
        }

        logger.debug(LeaderEventStoreLocator.C(""), connectedApplications);
    }

    @EventListener
    public void on(ClusterEvents.BecomeContextLeader becomeContextLeader) {
        // Adds every recorded endpoint of the context at once; 3 recorded ids add 3.
        connectedApplications.addAndGet(connectionsPerContext.getOrDefault(becomeContextLeader.context(), List.of())
                                                             .size());

        logger.debug(DiagnosticsService.C(""), connectedApplications);
    }

    @EventListener
    public void on(ClusterEvents.ContextLeaderStepDown contextLeaderStepDown) {
        // Subtracts the same list size that a BecomeContextLeader event for this context would
        // add.
        connectedApplications.addAndGet(-connectionsPerContext.getOrDefault(contextLeaderStepDown.context(), List.of())
                                                              .size());

        logger.debug(LeaderEventStoreLocator.C(""), connectedApplications);
    }

    @Override
    public void transportTerminated(Attributes transportAttrs) {
        // Matches the increment made in transportReady for each transport.
        connectedApplications.decrementAndGet();
    }

    /**
     * Also increments the counter, and uses strict less-than. With a maximum of 10 and 3 clients,
     * a counter that reaches 7 gives 10 < 10, so the call returns false.
     */
    public boolean allowNewConnection() {
        int connectedClients = (int) metricCollector.apply(BaseMetricName.Y.metric(),
                Tags.empty()).value();
        int connectedAdapters = connectedApplications.incrementAndGet();
        return connectedAdapters + connectedClients < featureChecker.maxConnections();
    }
}
