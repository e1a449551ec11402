/*
 * Wraps a node's name as its identifier. Every accessor and toString return that same name.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

/**
 * Identifies a node of the cluster by its name.
 */
public record NodeId(String name) {

    public String getName() {
        return name;
    }

    public String getNodeName() {
        return name;
    }

    public String getNodeId() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
