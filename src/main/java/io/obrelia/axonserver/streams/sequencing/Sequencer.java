/*
 * A predicate over events that also yields each event's integer sequencing key.
 */
package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.grpc.event.EventWithToken;

import java.util.function.Predicate;

public interface Sequencer extends Predicate<EventWithToken> {
    int key(EventWithToken event);
}
