/*
 * Immutable event carrying a node's name and whether that node accepts application connections;
 * the accessors return the constructor values.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.applicationevents.AxonServerEvent;

/**
 * <p>Application event telling whether a node is ready for accepting connections from applications.</p>
 */
@KeepNames
public class ReadyForConnections implements AxonServerEvent {

    private final String nodeName;
    /**
     * Only the constructor sets this, so a change of readiness needs a new event.
     */
    private final boolean ready;

    public String nodeName() {
        return nodeName;
    }

    public boolean ready() {
        return ready;
    }

    @Override
    public String toString() {
        return "ReadyForConnections{" +
                "nodeName='" + nodeName + '\'' +
                ", ready=" + ready +
                '}';
    }

    public ReadyForConnections(String nodeName, boolean ready) {
        this.nodeName = nodeName;
        this.ready = ready;
    }
}
