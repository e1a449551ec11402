/*
 * Serializable record holding a node's name, hostname and port, printed as just the name.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import java.io.Serializable;

public record InternalNode(String name, String hostname, int port) implements Serializable {

    /**
     * Equality still compares all three components, even though only the name is printed.
     */
    @Override
    public String toString() {
        return name;
    }
}
