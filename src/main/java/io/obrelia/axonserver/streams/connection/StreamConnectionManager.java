package io.obrelia.axonserver.streams.connection;

import io.obrelia.axonserver.eventstore.EventSupplier;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.streams.InitializationProperties;
import io.obrelia.axonserver.grpc.streams.SequencingPolicy;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.StreamProperties;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;
import io.obrelia.axonserver.streams.sequencing.SequencingPolicyProvider;
import io.obrelia.axonserver.util.DaemonThreadFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

/**
 * Manages connections to streams.
 * Handles opening, closing, and managing stream connections and their configurations.
 */
@Component
public class StreamConnectionManager implements PersistentStreamConnectionManager {

    public static final boolean RECONNECT = true;
    public static final boolean NO_RECONNECT = false;
    private final Logger logger = LoggerFactory.getLogger(StreamConnectionManager.class);
    private final StreamCoordinator streamCoordinator;
    private final EventSupplier eventSupplier;
    private final SequencingPolicyProvider sequencingPolicyProvider;
    /**
     * Maps each open connection to the Runnable returned by streamCoordinator.connect, which
     * close(ClientStreamConnection) runs. Keys compare by identity because DefaultStreamConnection
     * does not override equals.
     */
    public final Map<ClientStreamConnection, Runnable> openConnections = new ConcurrentHashMap<>();
    private final StreamProperties streamProperties;
    private final ScheduledExecutorService scheduler;

    /**
     * Constructs a StreamConnectionManager with the specified parameters.
     * @param streamCoordinator the coordinator for managing streams
     * @param eventSupplier the supplier for event streams
     * @param sequencingPolicyProvider the provider for sequencing policies
     * @param streamProperties the properties of the stream
     */
    public StreamConnectionManager(StreamCoordinator streamCoordinator,
                                   EventSupplier eventSupplier,
                                   SequencingPolicyProvider sequencingPolicyProvider,
                                   StreamProperties streamProperties) {
        this.streamCoordinator = streamCoordinator;
        this.eventSupplier = eventSupplier;
        this.sequencingPolicyProvider = sequencingPolicyProvider;
        this.streamProperties = streamProperties;
        // On a leader change, every connection of that context is cancelled with
        // NO_LEADER_AVAILABLE.
        this.streamCoordinator.registerOnCoordinatorChangeListener(this::leaderChange);
        // One pool, sized by threadCount, is shared by all connections this manager opens.
        scheduler = Executors.newScheduledThreadPool(streamProperties.getThreadCount(),
                                                     new DaemonThreadFactory("persistent-streams-"));
    }

    /**
     * Disconnects and removes all stream information for a context that is removed.
     * @param context the context that is removed
     */
    @Override
    public void contextDeleted(String context) {
        streamCoordinator.disconnectAll(context);
        // Removing entries inside forEach is allowed on a ConcurrentHashMap. Entries are dropped
        // without running their stored Runnable, because the coordinator was already told via
        // disconnectAll.
        openConnections.forEach((streamConnection, runnable) -> {
            if (streamConnection.streamId().context().equals(context)) {
                streamConnection.close();
                openConnections.remove(streamConnection);
            }
        });
    }

    /**
     * Handles changes in the leader of a context.
     * @param context the context that changed leader
     */
    @Override
    public void leaderChange(String context) {
        Throwable error = new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "Leader changed");
        openConnections.forEach((streamConnection, runnable) -> {
            if (streamConnection.streamId().context().equals(context)) {
                // Uses cancel, not close, so the client receives the error instead of a normal
                // close.
                streamConnection.cancel(error);
                openConnections.remove(streamConnection);
            }
        });
    }

    /**
     * Opens a new stream connection for the specified client.
     * @param clientId the ID of the client
     * @param streamId the ID of the stream
     * @param initializationProperties the initialization properties for the stream
     * @param authentication the authentication information for the client
     * @param callback the publisher for client events
     * @return the opened stream connection
     */
    @Override
    public ClientStreamConnection open(String clientId,
                                       StreamId streamId,
                                       InitializationProperties initializationProperties,
                                       Authentication authentication,
                                       ClientPublisher callback) {

        // Null properties connect to an existing stream without creating it.
        if (initializationProperties != null) {
            create(streamId, initializationProperties);
        }

        DefaultStreamConnection streamConnection = new DefaultStreamConnection(clientId,
                                                                               streamId,
                                                                               eventSupplier,
                                                                               authentication,
                                                                               sequencingPolicyProvider,
                                                                               callback,
                                                                               streamProperties,
                                                                               scheduler);
        // The Runnable returned by connect is kept so that close() can undo the connection.
        openConnections.put(streamConnection, streamCoordinator.connect(streamId, streamConnection));
        return streamConnection;
    }

    /**
     * Creates a stream when it does not exist yet.
     * @param streamId the ID of the stream
     * @param initializationProperties the properties of the stream
     * @return true when the stream was created
     */
    @Override
    public boolean create(StreamId streamId, InitializationProperties initializationProperties) {
        SequencingPolicyDefinition sequencingPolicy = sequencingPolicyDefinition(initializationProperties.getSequencingPolicy());
        // Resolved before the stream is created; the returned policy itself is not used.
        sequencingPolicyProvider.get(sequencingPolicy);
        // Blocks the calling thread until the stream is created, so connect below runs after
        // creation.
        return Boolean.TRUE.equals(streamCoordinator.createStream(streamId,
                                       initializationProperties.getStreamName(),
                                       initializationProperties.getSegments(),
                                       sequencingPolicy,
                                       initializationProperties.getFilter(),
                                       initializationProperties.getInitialPosition())
                         .block());
    }

    /**
     * Converts a SequencingPolicy object to a SequencingPolicyDefinition.
     * @param sequencingPolicy the sequencing policy to convert
     * @return the converted sequencing policy definition
     */
    private SequencingPolicyDefinition sequencingPolicyDefinition(SequencingPolicy sequencingPolicy) {
        // Reads the name and parameters from the message on every call rather than copying them.
        return new SequencingPolicyDefinition() {
            @Override
            public String id() {
                return sequencingPolicy.getPolicyName();
            }

            @Override
            public List<String> parameters() {
                return sequencingPolicy.getParameterList();
            }
        };
    }

    /**
     * Closes the specified stream connection.
     * @param connection the connection to close
     */
    public void close(ClientStreamConnection connection) {
        // Removing first makes a second close for the same connection a no-op.
        Runnable runnable = openConnections.remove(connection);
        if (runnable != null) {
            try {
                runnable.run();
            } catch (Exception ex) {
                // Exceptions while disconnecting are logged, not rethrown.
                logger.info("{}: Error closing connection", connection, ex);
            }
        }
    }
}
