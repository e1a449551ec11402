/*
 * Captures a node's internal host name and internal gRPC port once at construction, so later
 * changes to the node are not seen here.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.configuration.admin.ClusterNode;

import java.util.Objects;

/**
 * Address of the internal gRPC port of a node of the cluster.
 */
public class NodeAddress {

    private final String hostName;
    private final int port;

    public NodeAddress(ClusterNode node) {
        this.hostName = node.getInternalHostName();
        this.port = node.getGrpcInternalPort();
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    /**
     * getPort, getGrpcPort and getGrpcInternalPort all return the same internal port.
     */
    public int getGrpcPort() {
        return port;
    }

    public int getGrpcInternalPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        // Two addresses are equal when host and port both match, and a null host equals only a
        // null host. toString gives host:port, such as h1:8224.
        return o instanceof NodeAddress that && port == that.port && Objects.equals(hostName, that.hostName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hostName, port);
    }

    @Override
    public String toString() {
        return hostName + ":" + port;
    }
}
