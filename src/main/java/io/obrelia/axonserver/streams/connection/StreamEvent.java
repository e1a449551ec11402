/*
 * Immutable record pairing an EventWithToken with an int stream value and a replay flag.
 */
package io.obrelia.axonserver.streams.connection;

import io.obrelia.axonserver.grpc.event.EventWithToken;

public record StreamEvent(int stream, EventWithToken event, boolean replay) {

}
