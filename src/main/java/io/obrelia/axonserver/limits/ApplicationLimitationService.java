package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.integration.EventHandlerController;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.topology.Topology;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Manages a global set of unique clients connected to the AxonServer platform.
 */
@Component
public class ApplicationLimitationService {

    private final Logger LOG = LoggerFactory.getLogger(ApplicationLimitationService.class);

    private final Map<String, Map<String, ConnectionInfo>> connectionsByNode = new ConcurrentHashMap<>();
    private volatile Set<String> clientIdsCache = null;
    private final FeatureChecker featureChecker;
    private final String localNodeName;

    public ApplicationLimitationService(MeterRegistry meterRegistry, Topology topology, FeatureChecker features) {
        this.featureChecker = features;
        this.localNodeName = topology.getName();
        Gauge.builder(BaseMetricName.UNIQUE_CLIENTS.metric(), this::getTotalUniqueClients)
             .description(BaseMetricName.UNIQUE_CLIENTS.description())
             .register(meterRegistry);
    }

    /**
     * Returns the total amount unique clients connected to this platform
     *
     * @return amount of clients
     */
    public int getTotalUniqueClients() {
        Set<String> cached = clientIdsCache;
        return cached != null ? cached.size() : loadClientIds().size();
    }

    private synchronized Set<String> loadClientIds() {
        if (clientIdsCache != null) {
            return clientIdsCache;
        }
        Set<String> result = Collections.unmodifiableSet(collectClientIds());
        clientIdsCache = result;
        return result;
    }

    /**
     * Checks if the client is already connected to the platform.
     *
     * @param client the id of the client
     * @return indicates if the client is connected
     */
    public boolean isClientConnected(String client) {
        return Objects.requireNonNullElseGet(clientIdsCache, this::loadClientIds).contains(client);
    }

    private void clearClientIdsCache() {
        this.clientIdsCache = null;
    }

    private HashSet<String> collectClientIds() {
        HashSet<String> result = new HashSet<>();
        connectionsByNode.values()
                         .forEach(clientsById -> clientsById.values().forEach(c -> result.add(c.getClientId())));
        return result;
    }

    /**
     * Listens to {@link TopologyEvents.ApplicationConnected} application events caused by a client registering with
     * this Axon Server node. Adds the {@code client} of the incoming event to the unique set of clients connected to
     * the platform.
     *
     * @param applicationConnected the connection event
     */
    @EventListener
    public void on(TopologyEvents.ApplicationConnected applicationConnected) {
        String clientId = applicationConnected.clientId();
        String client = applicationConnected.clientStreamIdentification().getClientStreamId();
        String context = applicationConnected.context();
        LOG.debug("",
                  clientId,
                  client,
                  context,
                  applicationConnected.node());

        String node = applicationConnected.node() != null ? applicationConnected.node() : localNodeName;
        Map<String, ConnectionInfo> nodeConnections = getOrCreateNodeConnections(node);
        boolean isNewClient = !isClientConnected(clientId);
        nodeConnections.put(client, new ConnectionInfo(clientId, client, node, context));
        clearClientIdsCache();
        if (isNewClient) {
            int uniqueClients = getTotalUniqueClients();
            int allowedClients = featureChecker.maxConnections();
            LOG.debug(EventHandlerController.decode(""),
                      clientId,
                      client,
                      uniqueClients,
                      allowedClients);
        } else {
            LOG.debug("",
                      clientId,
                      client);
        }
    }

    /**
     * Checks if the amount of clients is allowed to connect to the platform. Returns the value straight away when the
     * client is already connected.
     *
     * @param clientId the id of the client
     * @return indicates if the amount of clients are allowed or the client is already connected
     */
    public boolean allowRequestFromClientId(String clientId) {
        // if client is already connected, allow request
        if (isClientConnected(clientId)) {
            return true;
        }

        int uniqueClients = getTotalUniqueClients();
        int allowedClients = featureChecker.maxConnections();
        if (allowedClients == Integer.MAX_VALUE) {
            LOG.debug("",
                      clientId,
                      localNodeName);
            return true;
        }
        LOG.debug(EventHandlerController.decode(""),
                  clientId,
                  localNodeName,
                  uniqueClients,
                  allowedClients);
        return uniqueClients < allowedClients;
    }

    private Map<String, ConnectionInfo> getOrCreateNodeConnections(String node) {
        return connectionsByNode.computeIfAbsent(node, n -> new ConcurrentHashMap<>());
    }

    /**
     * Listens to {@link TopologyEvents.ApplicationDisconnected} application events caused by a client disconnecting
     * from this Axon Server node and removes the connection related to the incoming event. The client stays in the
     * unique set of clients connected to the platform while it still has other connections.
     *
     * @param evt the disconnection event
     */
    @EventListener
    public void on(TopologyEvents.ApplicationDisconnected evt) {
        String clientId = evt.clientId();
        String client = evt.clientStreamIdentification().getClientStreamId();
        String proxy = evt.origin();
        LOG.debug(EventHandlerController.decode(""),
                  clientId,
                  client,
                  proxy,
                  evt.node());

        String node = evt.node() != null ? evt.node() : localNodeName;
        Map<String, ConnectionInfo> nodeConnections = getOrCreateNodeConnections(node);
        ConnectionInfo removedConnection = nodeConnections.remove(client);
        clearClientIdsCache();
        if (removedConnection != null) {
            int uniqueClients = getTotalUniqueClients();
            int allowedClients = featureChecker.maxConnections();
            if (isClientConnected(clientId)) {
                LOG.debug("",
                          client,
                          clientId,
                          uniqueClients,
                          allowedClients);
                return;
            }

            LOG.debug(EventHandlerController.decode(""),
                      client,
                      clientId,
                      uniqueClients,
                      allowedClients);
            return;
        }
        LOG.debug("",
                  client,
                  clientId);
    }

    /**
     * Removes all connected clients for the {@code disconnectedNode} from the unique set of clients connected to the
     * platform
     *
     * @param disconnectedNode connection to the node that has disconnected
     */
    @EventListener
    public void on(ClusterEvents.AxonServerInstanceDisconnected disconnectedNode) {
        String node = disconnectedNode.getNodeName();
        Map<String, ConnectionInfo> removed = connectionsByNode.remove(node);
        clearClientIdsCache();
        if (removed != null && !removed.isEmpty()) {
            LOG.debug(EventHandlerController.decode(""),
                      node,
                      removed.size(),
                      getTotalUniqueClients());
        }
    }
}
