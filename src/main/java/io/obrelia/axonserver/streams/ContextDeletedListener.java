/*
 * Clears all stream state for a context once that context is deleted. The constructor registers
 * contextDeleted with the context listener. Each deletion then runs three steps in turn: it
 * disconnects the coordinator's streams for the context, closes the open client connections on it,
 * and clears its data from the local stream storage.
 */
package io.obrelia.axonserver.streams;

import io.obrelia.axonserver.eventstore.ContextListener;
import io.obrelia.axonserver.streams.connection.StreamConnectionManager;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;
import io.obrelia.axonserver.streams.persistence.StreamStorage;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Disconnects and removes all stream information for a context that is removed.
 */
@Component
public class ContextDeletedListener {

    private final StreamConnectionManager streamConnectionManager;
    private final StreamCoordinator streamCoordinator;
    private final StreamStorage streamStorage;

    public ContextDeletedListener(
            StreamConnectionManager streamConnectionManager,
            StreamCoordinator streamCoordinator,
            ContextListener contextListener,
            @Qualifier("localStorage") StreamStorage streamStorage) {
        this.streamConnectionManager = streamConnectionManager;
        this.streamCoordinator = streamCoordinator;
        this.streamStorage = streamStorage;

        // Registering in the constructor makes the listener active as soon as the bean exists.
        contextListener.registerOnContextDeleted(this::contextDeleted);
    }

    private void contextDeleted(String context) {
        streamCoordinator.disconnectAll(context);
        streamConnectionManager.contextDeleted(context);
        streamStorage.clear(context);
    }
}
