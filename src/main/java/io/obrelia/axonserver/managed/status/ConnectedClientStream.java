/*
 * Holds one client stream's id, its count of waiting messages and its permits.
 */
package io.obrelia.axonserver.managed.status;

import java.util.Objects;

public record ConnectedClientStream(String streamId, int waitingMessages, long permits) {

    public ConnectedClientStream {
        Objects.requireNonNull(streamId, "streamId");
    }
}
