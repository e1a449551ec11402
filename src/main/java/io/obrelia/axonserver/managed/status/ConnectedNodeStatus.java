/*
 * Records whether the node with the given name is connected. A null name throws.
 */
package io.obrelia.axonserver.managed.status;

import java.util.Objects;

public record ConnectedNodeStatus(String name, boolean isConnected) {

    public ConnectedNodeStatus {
        Objects.requireNonNull(name, "name");
    }
}
