/*
 * Snapshot of one client connection: its context, client identity and the backend channel serving
 * it.
 */
package io.obrelia.proxy.backend;

import io.grpc.ManagedChannel;

public record ConnectionInfo(String connectionId,
                             String context,
                             String clientId,
                             String componentName,
                             ManagedChannel backendChannel
) {

    /**
     * The channel's authority, or null when no backend channel is attached.
     */
    public String backend() {
        return backendChannel != null ? backendChannel.authority() : null;
    }
}
