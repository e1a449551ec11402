package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.EventWithToken;

public interface EventDecorator {

    /**
     * Allows to enrich a {@link SerializedEvent}.
     *
     * @param serializedEvent the {@link SerializedEvent} to enrich
     * @return The enriched {@link SerializedEvent}.
     */
    default SerializedEvent decorateEvent(SerializedEvent serializedEvent) {
        return serializedEvent;
    }

    /**
     * Allows to enrich a {@link EventWithToken}.
     *
     * @param serializedEvent the {@link EventWithToken} to enrich.
     * @return the enriched {@link EventWithToken},
     */
    default EventWithToken decorateEventWithToken(EventWithToken serializedEvent) {
        return serializedEvent;
    }

    /**
     * Allows to enrich a {@link SerializedEventWithToken}
     *
     * @param serializedEventWithToken the {@link SerializedEventWithToken} to enrich.
     * @return the enriched {@link SerializedEventWithToken},
     */
    default SerializedEventWithToken decorateEventWithToken(SerializedEventWithToken serializedEventWithToken) {
        return serializedEventWithToken;
    }
}
