/*
 * Couples an event with its token and with the byte position where its entry starts in the
 * segment, as handed out by segment event iterators.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.localstorage.SerializedEventWithToken;

/**
 * An event read from a segment file: the event with its token and its position in the segment.
 */
public class EventInformation {

    private final int position;
    private final SerializedEventWithToken event;

    public EventInformation(int position, SerializedEventWithToken event) {
        this.position = position;
        this.event = event;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The token comes from the wrapped event, not from a field of this class.
     */
    public long getToken() {
        return event.getToken();
    }

    public SerializedEventWithToken getEvent() {
        return event;
    }
}
