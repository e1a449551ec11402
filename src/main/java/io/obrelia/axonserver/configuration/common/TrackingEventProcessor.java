/*
 * Identifies a tracking processor by name, context and token store, and is Serializable.
 */
package io.obrelia.axonserver.configuration.common;

import java.io.Serializable;

public interface TrackingEventProcessor extends Serializable {

    String name();

    String context();

    /**
     * Example: name orders with store ts1 gives orders@ts1; the context is not included.
     */
    default String fullName() {
        return name() + "@" + tokenStoreIdentifier();
    }

    String tokenStoreIdentifier();
}
