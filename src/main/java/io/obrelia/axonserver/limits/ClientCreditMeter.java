/*
 * Map key pairing a client id with a message type. Two keys are equal when both parts match, so
 * each client has one meter per type.
 */
package io.obrelia.axonserver.limits;

import java.util.Objects;

/**
 * The key of a client's throughput meters: the client and the kind of message.
 */
final class ClientCreditMeter {

    final String clientId;
    final MessageType messageType;

    ClientCreditMeter(String clientId, MessageType messageType) {
        this.clientId = clientId;
        this.messageType = messageType;
    }

    @Override
    public boolean equals(Object o) {
        // clientId must not be null: equals calls it directly, while hashCode would accept null.
        return o instanceof ClientCreditMeter other && clientId.equals(other.clientId)
                && messageType == other.messageType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientId, messageType);
    }
}
