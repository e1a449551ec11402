/*
 * Keeps the admin node store in line with this node's configuration and with the live connections
 * to remote nodes. On start, ensureLocalNodeRegistered checks or creates the local node's record;
 * addConnection and handleRemoteConnection register remote nodes and connect through
 * compatConnections, while deleteNode and deleteOtherNodes remove records and then resynchronize
 * the connections. Lookups combine the admin store, the connection registry and a short-lived
 * address cache, and most returned nodes first get their tags from clusterTagsCache. The methods
 * addConnection, deleteNode and handleRemoteConnection are synchronized on this instance, so they
 * never run in parallel with each other.
 */
package io.obrelia.axonserver.enterprise.cluster;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import io.obrelia.axonserver.ClusterTagsCache;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatConnections;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatSender;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.FailedToStartException;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.licensing.Limits;
import io.obrelia.axonserver.localstorage.MigrationPossible;
import io.obrelia.axonserver.localstorage.file.FileVersion;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manages the nodes of the cluster and the connections to them.
 */
@Controller
public class ClusterController implements SmartLifecycle {
    private final ClusterTagsCache clusterTagsCache;
    private final Logger logger = LoggerFactory.getLogger(ClusterController.class);
    private final ApplicationEventPublisher eventPublisher;
    private final AdminNodes adminNodes;
    private final AdminConfigurationFactory adminConfigurationFactory;
    private final Limits limits;
    private final CurrentNodeProvider currentNodeProvider;
    /**
     * Entries expire 10 seconds after being written, so a node whose address changes can still be
     * resolved to its old address for up to 10 seconds.
     */
    private final Cache<String, NodeAddress> nodeAddressCache = CacheBuilder.newBuilder().expireAfterWrite(10,
                                                                                                           TimeUnit.SECONDS)
                                                                            .build();
    /**
     * Volatile so that isRunning, called from other threads, sees the value written by start or
     * stop.
     */
    private volatile boolean running;
    private final MessagingPlatformConfiguration configuration;
    private final CompatConnections compatConnections;
    private final CompatSender compatSender;

    public ClusterController(MessagingPlatformConfiguration messagingPlatformConfiguration,
                             AdminNodes clusterNodeRepository,
                             AdminConfigurationFactory adminConfigurationFactory, ClusterTagsCache clusterTagsCache,
                             @Qualifier("localEventPublisher") ApplicationEventPublisher applicationEventPublisher,
                             Limits limits, CompatConnections compatConnections, @Lazy CompatSender compatSender,
                             CurrentNodeProvider currentNodeProvider) {
        this.configuration = messagingPlatformConfiguration;
        this.adminNodes = clusterNodeRepository;
        this.adminConfigurationFactory = adminConfigurationFactory;
        this.clusterTagsCache = clusterTagsCache;
        this.eventPublisher = applicationEventPublisher;
        this.limits = limits;
        this.compatConnections = compatConnections;
        // Because the sender is injected with @Lazy, Spring hands in a proxy and the real sender
        // is only resolved when broadcast first uses it.
        this.compatSender = compatSender;
        this.currentNodeProvider = currentNodeProvider;
    }

    public boolean isAdminNode() {
        return currentNodeProvider.isAdmin();
    }

    /**
     * Tags are applied again on every call, which changes the node object held by
     * currentNodeProvider in place.
     */
    public ClusterNode getMe() {
        return applyClusterTags(currentNodeProvider.get());
    }

    public Stream<ClusterNode> nodes() {
        // peek only runs as the stream is consumed, so tags are set node by node during the
        // terminal operation of the caller, such as the allMatch or filter in this class.
        return adminNodes.findAll().peek(this::applyClusterTags);
    }

    public Set<String> remoteNodeNames() {
        return compatConnections.knownNodeNames();
    }

    public boolean hasRemoteNodes() {
        return !remoteNodeNames().isEmpty();
    }

    /**
     * Returns true when the connection registry does not know the node or reports a lower version;
     * for a known node at version 1, minVersion(name, 2) is true, and at version 2 it is false.
     */
    public boolean minVersion(String nodeName, int version) {
        Optional<ClusterNode> node = compatConnections.clusterNode(nodeName);
        return node.isEmpty() || node.get().getVersion() < version;
    }

    /**
     * A null node passes through unchanged, which lets getNode return null for unknown names; a
     * node without an entry in the tag cache gets an empty map.
     */
    private ClusterNode applyClusterTags(ClusterNode node) {
        if (node == null) {
            return null;
        }

        node.setTags(clusterTagsCache.getClusterTags().getOrDefault(node.getName(), Collections.emptyMap()));
        return node;
    }

    /**
     * An empty node store gives true, since allMatch on an empty stream matches; a node with a
     * null version never equals the given value.
     */
    public boolean allNodesHaveVersion(Integer version) {
        return nodes().map(ClusterNode::getVersion).allMatch(version::equals);
    }

    public void lockAdminData() {
        adminNodes.findByIdForUpdate(getName());
    }

    public void publishEvent(Object applicationEvent) {
        eventPublisher.publishEvent(applicationEvent);
    }

    /**
     * Only a name that is neither a known connection nor this node counts as new; with a maximum
     * of 3 and 2 known nodes, 2 + 1 >= 3 throws, so a new node is accepted only while the known
     * count plus one stays below the maximum. Without a configured maximum nothing is checked.
     */
    private void verifyClusterSize(String name) {
        if (!compatConnections.knows(name) && !configuration.getName().equals(name)) {
            // new node, check number of nodes
            limits.getMaxClusterSize().ifPresent(max -> {
                if (compatConnections.knownNodeCount() + 1 >= max) {
                    throw new MessagingPlatformException(ErrorCode.MAX_CLUSTER_SIZE_REACHED,
                                                         "" + name);
                }
            });
        }
    }

    /**
     * Resolution order is this node (never cached), then the cache, then the connection registry,
     * then the admin store; when none has the name, null is returned and nothing is cached, so the
     * next call searches again.
     */
    public NodeAddress nodeAddress(String name) {
        if (name.equals(getName())) {
            return new NodeAddress(getMe());
        }

        NodeAddress address = nodeAddressCache.getIfPresent(name);
        if (address != null) {
            return address;
        }

        ClusterNode node = compatConnections.clusterNode(name)
                                            .orElseGet(() -> adminNodes.findById(name).orElse(null));
        if (node != null) {
            address = new NodeAddress(node);
            nodeAddressCache.put(name, address);
            return address;
        }
        return null;
    }

    /**
     * A node is active when it is this node or the connection registry reports it as connected.
     */
    public Stream<ClusterNode> activeNodes() {
        return nodes().filter(node -> isActive(node.getName()));
    }

    /**
     * SmartLifecycle beans start in ascending phase order and stop in reverse, so this controller
     * starts after beans with a phase below 50.
     */
    public int getPhase() {
        return 50;
    }

    private void connectToNode(NodeInfo nodeInfo) {
        // This node never opens a connection to itself.
        if (nodeInfo.getNodeName().equals(configuration.getName())) {
            return;
        }

        compatConnections.connect(nodeInfo);
    }

    private void ensureLocalNodeRegistered() {
        Optional<ClusterNode> localNode = adminNodes.findById(
                configuration.getName());
        // With no local record but other records present, the store belongs to a different node
        // name and startup fails; only an empty store lets a fresh record at version 2 be created.
        if (localNode.isEmpty()) {
            if (adminNodes.findAll().findAny().isPresent()) {
                throw new FailedToStartException(String.format(
                        MigrationPossible.F(""),
                        configuration.getName()));
            }
            ClusterNode clusterNode = adminConfigurationFactory.clusterNode(
                    configuration.getName(),
                    configuration.getFullyQualifiedHostname(),
                    configuration.getFullyQualifiedInternalHostname(),
                    configuration.getPort(),
                    configuration.getInternalPort(),
                    configuration.getHttpPort(),
                    2
            );

            adminNodes.save(clusterNode);
        } else {
            ClusterNode clusterNode = localNode.get();
            // An existing record must match the configured internal host name and internal gRPC
            // port, otherwise startup stops rather than running with a mismatched address.
            if (!clusterNode.getInternalHostName()
                            .equals(configuration.getFullyQualifiedInternalHostname()) ||
                    !clusterNode.getGrpcInternalPort().equals(configuration.getInternalPort())) {
                throw new FailedToStartException(String.format(FileVersion.F(
                                                                       ""),
                                                               clusterNode.getInternalHostName(),
                                                               clusterNode.getGrpcInternalPort(),
                                                               configuration.getFullyQualifiedInternalHostname(),
                                                               configuration.getInternalPort()));
            }

            // A null version or one below 2 is raised to 2 and saved; records already at 2 or
            // above are left unchanged.
            if (clusterNode.getVersion() == null || clusterNode.getVersion() < 2) {
                clusterNode.setVersion(2);
                adminNodes.save(clusterNode);
                logger.info(MigrationPossible.F(""),
                            clusterNode.getVersion());
            }
        }
    }


    /**
     * Adds connection information for a new node. Returns the local node when the node information refers to this
     * node.
     *
     * @param nodeInfo the connection information
     * @return a {@link ClusterNode}
     */
    @Transactional
    public synchronized ClusterNode addConnection(NodeInfo nodeInfo) {
        // The size check runs first; this node's own name always passes it because it equals the
        // configured name.
        verifyClusterSize(nodeInfo.getNodeName());
        if (nodeInfo.getNodeName().equals(configuration.getName())) {
            logger.info(FileVersion.F(""), nodeInfo.getNodeName());
            return getMe();
        }

        // A different name at this node's own internal host and port is rejected, since it would
        // be this node under another name.
        if (nodeInfo.getInternalHostName().equals(configuration.getInternalHostname()) &&
                nodeInfo.getGrpcInternalPort() == configuration.getInternalPort()) {
            throw new MessagingPlatformException(ErrorCode.SAME_NODE_NAME,
                                                 MigrationPossible.F(""));
        }

        // An existing record is reused as it is; otherwise a record is built from nodeInfo and the
        // instance returned by save is used.
        ClusterNode remoteNode = adminNodes.findById(nodeInfo.getNodeName())
                                           .orElseGet(() -> {
                                               logger.info(FileVersion.F(
                                                                       ""), nodeInfo);
                                               ClusterNode clusterNode = adminConfigurationFactory.clusterNode(nodeInfo);
                                               return adminNodes.save(clusterNode);
                                           });

        // A connection is only opened when the registry does not already know the name, so calling
        // again for a known node does not reconnect.
        if (!compatConnections.knows(nodeInfo.getNodeName())) {
            connectToNode(nodeInfo);
        }
        return remoteNode;
    }

    @Transactional
    @Override
    public void start() {
        // The local node is registered before running is set, so a FailedToStartException leaves
        // running false.
        ensureLocalNodeRegistered();
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }

    public ClusterNode getNode(String name) {
        if (name.equals(this.getName())) {
            return getMe();
        }
        // The admin store is tried before the connection registry here, the opposite of
        // nodeAddress; null is returned when neither knows the name.
        ClusterNode clusterNode = adminNodes.findById(name)
                                            .orElseGet(() ->compatConnections.clusterNode(name)
                                                                             .orElse(null));

        return applyClusterTags(clusterNode);
    }

    public String getName() {
        // Goes through getMe, so each call reapplies the tags to the local node.
        return getMe().getName();
    }

    public void closeConnection(String node) {
        compatConnections.disconnect(node);
    }

    @Transactional
    public synchronized void deleteNode(String node) {
        logger.info(FileVersion.F(""), node);
        // Listeners receive the deletion-requested event before any record changes and
        // AxonServerNodeDeleted only after the change.
        eventPublisher.publishEvent(new ClusterEvents.AxonServerNodeDeletionRequested(node));
        // Deleting this node keeps only its own record, removing all others, and closes every
        // connection; deleting another node removes its record only if it exists.
        if (configuration.getName().equals(node)) {
            lockAdminData();
            adminNodes.deleteAllByNameNot(node);
            compatConnections.closeAll();
        } else {
            adminNodes.findById(node).ifPresent(clusterNode -> adminNodes.deleteById(node));
        }
        eventPublisher.publishEvent(new ClusterEvents.AxonServerNodeDeleted(node));
        compatConnections.synchronize();
    }

    public boolean allNodesHaveVersions(Set<Integer> versions) {
        // Every node's version must be in the given set; an empty store gives true.
        return nodes().map(ClusterNode::getVersion).allMatch(versions::contains);
    }

    public boolean isActive(String name) {
        return name.equals(configuration.getName()) || compatConnections.isConnected(name);
    }

    public boolean areAllNodesOnSameVersion() {
        // An empty store gives a count of 0 and so also counts as being on the same version; a
        // null version counts as its own distinct value.
        return nodes().map(ClusterNode::getVersion).distinct().count() <= 1;
    }

    public synchronized void handleRemoteConnection(NodeInfo remoteNodeInfo) {
        // The connect step is skipped for this node's own name, but the node info is still updated
        // and AxonServerNodeConnected is still published.
        connectToNode(remoteNodeInfo);
        compatConnections.updateNodeInfo(remoteNodeInfo);
        eventPublisher.publishEvent(new ClusterEvents.AxonServerNodeConnected(remoteNodeInfo));
    }

    public void deleteOtherNodes() {
        // Unlike deleteNode, this publishes no events and closes no connections; it only removes
        // the other records and resynchronizes.
        lockAdminData();
        adminNodes.deleteAllByNameNot(getName());
        compatConnections.synchronize();
    }

    public void broadcast(ConnectorCommand connectorCommand) {
        // Sends the command through the lazily injected sender, which is resolved on this first
        // use.
        compatSender.broadcast(connectorCommand);
    }
}
