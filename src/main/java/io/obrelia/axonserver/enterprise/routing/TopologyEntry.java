/*
 * Models what nodes exchange about their topology as a closed set of three records: command
 * subscriptions, query subscriptions and client connection status. from turns the internal gRPC
 * message into one of them.
 */
package io.obrelia.axonserver.enterprise.routing;

/**
 * One item of a node's topology, as nodes share it: a command or query handler subscription, or the status of a
 * client connected to the node.
 */
public sealed interface TopologyEntry {

    /**
     * Hands the whole mapping to TopologyEntryMapper.fromProto. Because the interface is sealed,
     * with its records in this file, only the three records below can come back.
     */
    static TopologyEntry from(io.obrelia.axonserver.grpc.internal.TopologyEntry topologyEntry) {
        return TopologyEntryMapper.fromProto(topologyEntry);
    }

    record CommandSubscription(String context, String command, String clientStreamId, String clientId,
                               String componentName, int loadFactor) implements TopologyEntry {

    }

    record QuerySubscription(String context, String query, String resultName, String clientStreamId,
                             String clientId, String componentName) implements TopologyEntry {

    }

    record ClientStatus(String context, String clientId, String clientStreamId, String componentName,
                        boolean connected) implements TopologyEntry {

    }
}
