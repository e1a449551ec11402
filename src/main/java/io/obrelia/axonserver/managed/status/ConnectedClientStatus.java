/*
 * Describes one connected client in a context, with its command and query streams held as lists of
 * ConnectedClientStream entries.
 */
package io.obrelia.axonserver.managed.status;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Objects;

public record ConnectedClientStatus(String clientId, String clientStreamId, @Nullable String componentName,
                                    String context, List<ConnectedClientStream> commandStreams,
                                    List<ConnectedClientStream> queryStreams) {

    /**
     * componentName is the only field allowed to be null. The two stream lists must be non-null
     * but may be empty.
     */
    public ConnectedClientStatus {
        Objects.requireNonNull(clientId, "clientId");
        Objects.requireNonNull(clientStreamId, "clientStreamId");
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(commandStreams, "commandStreams");
        Objects.requireNonNull(queryStreams, "queryStreams");
    }
}
