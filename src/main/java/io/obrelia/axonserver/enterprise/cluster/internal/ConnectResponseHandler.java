package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.group.LocalRaftGroupService;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Handles the connect response from a remote node,
 * publishes a {@link ClusterEvents.AxonServerInstanceConnected} event for the connection.
 *
 */
@Component
public class ConnectResponseHandler {

    private final Logger logger = LoggerFactory.getLogger(ConnectResponseHandler.class);
    private final ApplicationEventPublisher eventPublisher;
    private final ReplicationGroupMembers replicationGroupMembers;
    private final LocalRaftGroupService raftGroupService;
    private final String nodeName;
    @NotNull
    private final RemoteConnections remoteConnections;

    /**
     * @param configuration    Messaging platform configuration properties
     * @param remoteConnections    Provider for remote connections
     * @param replicationGroupMembers Provides currently active replication groups
     * @param raftGroupService service to manage the nodes replication groups
     * @param eventPublisher  spring component to publish events on
     */
    public ConnectResponseHandler(
            MessagingPlatformConfiguration configuration,
            RemoteConnections remoteConnections,
            ReplicationGroupMembers replicationGroupMembers,
            LocalRaftGroupService raftGroupService,
            ApplicationEventPublisher eventPublisher) {
        this.remoteConnections = remoteConnections;
        this.replicationGroupMembers = replicationGroupMembers;
        this.raftGroupService = raftGroupService;
        this.eventPublisher = eventPublisher;
        this.nodeName = configuration.getName();
        this.remoteConnections.registerResponseHandler(ConnectorResponse.ResponseCase.CONNECT_RESPONSE, (connection, response) -> eventPublisher.publishEvent(new ClusterEvents.AxonServerInstanceConnected(connection)));
    }
}
