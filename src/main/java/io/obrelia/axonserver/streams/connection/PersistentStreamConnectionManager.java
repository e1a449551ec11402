package io.obrelia.axonserver.streams.connection;

import io.obrelia.axonserver.grpc.streams.InitializationProperties;
import io.obrelia.axonserver.streams.StreamId;

import org.springframework.security.core.Authentication;

/**
 * Interface of the component that handles the connection of persistent streams of clients.
 *
 */
public interface PersistentStreamConnectionManager {

    /**
     * Called when the context is deleted to allow clean up of storage and connections for a deleted context.
     *
     * @param context the name of the context
     */

    void contextDeleted(String context);


    /**
     * Called on a leader change for the specified context
     *
     * @param context the name of the context
     */

    void leaderChange(String context);

    /**
     * Creates a stream.
     *
     * @param streamId                 the streamId of the stream to create
     * @param initializationProperties the properties for initialization of the stream
     * @return true when a stream has been created, false otherwise
     */
    boolean create(StreamId streamId, InitializationProperties initializationProperties);

    /**
     * Opens a connection for a specific stream for the specified client.
     *
     * @param clientId                 the id of the client
     * @param streamId                 the id of the stream
     * @param initializationProperties the initialization properties provided by the client
     * @param authentication           the authentication from the client
     * @param clientPublisher          the publisher for events from the stream
     * @return the registered stream connection
     */
    ClientStreamConnection open(String clientId, StreamId streamId,
                                InitializationProperties initializationProperties, Authentication authentication,
                                ClientPublisher clientPublisher);

    /**
     * Closes a stream connection for a specific client.
     *
     * @param clientStreamConnection the connection to close
     */

    void close(ClientStreamConnection clientStreamConnection);
}
