package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.message.query.QueryDefinition;

import java.util.Collection;
import java.util.Map;

/**
 * Behavior of a remote connection.
 */
public interface RemoteConnection {

    void publish(ConnectorCommand connectorCommand);

    void unsubscribeQuery(QueryDefinition query, String messageId, String componentName, String clientId);

    void checkConnection();

    void clientStatus(String clientName, String componentName, String proxy, String clientStreamId, boolean connected, Map<String, String> tags, String context);

    ClusterNode getClusterNode();

    void subscribeQuery(QueryDefinition query, Collection<String> commands, String messageId, String componentName, String clientId);

    void close();

    void unsubscribeCommand(String componentName, String clientId, CommandSubscription subscription);

    void disconnect();

    void setReadyForConnections(boolean ready);

    void subscribeCommand(String componentName, String clientId, CommandSubscription subscription);

    /**
     * Returns {@code true} if this connection is ready to be used for remote communication.
     * @return {@code true} if the connection is ready to be used, {@code false} otherwise.
     */
    boolean isConnected();

    void consumedQueryInstruction();
}
