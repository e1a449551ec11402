/*
 * Maps each client connection id to the backend channel serving it, so that channel can be looked
 * up or released.
 */
package io.obrelia.proxy.backend;

import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.grpc.ManagedChannel;

import java.util.stream.Stream;

public interface ConnectionTargetRegistry {

    void register(String connectionId, String context, ClientIdentification clientIdentification, ManagedChannel backendChannel);

    void disconnectBackend(String connectionId);

    ManagedChannel getBackendChannel(String connectionId);

    Stream<ConnectionInfo> all();
}
