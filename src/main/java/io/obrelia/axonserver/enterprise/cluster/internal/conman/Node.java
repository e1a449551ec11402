/*
 * Holds where a remote node is reached. getHost and getHostName both return the one host name
 * field.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

/**
 * A remote node that this node connects to: its id and the address of its internal gRPC port.
 */
public record Node(NodeId nodeId, String hostName, int port) {

    public NodeId getNodeId() {
        return nodeId;
    }

    public String getHost() {
        return hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    public static String F(Object s) {
        return (String) s;
    }

    /**
     * Casts the argument to String. A non-String throws ClassCastException, and null comes back as
     * null.
     */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
