/*
 * Routes stream management calls either to the local coordinator or to a remote one, depending on
 * whether coordinatorProvider.isCoordinator reports this node as coordinator for the stream's
 * context. Each stream operation does the same check and forwards its arguments unchanged to the
 * chosen side. Coordinator changes flow in from the provider, go out to listeners registered here,
 * and then go to the local delegate. Because the class is a Spring @Primary component, it is the
 * bean injected wherever a StreamCoordinator is wanted without a qualifier.
 */
package io.obrelia.axonserver.streams.cluster;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.connection.StreamConnection;
import io.obrelia.axonserver.streams.manager.PersistentStreamStatus;
import io.obrelia.axonserver.streams.manager.ResetConfiguration;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Primary
@Component
public class ClusterStreamCoordinator implements StreamCoordinator {

    private final Logger logger = LoggerFactory.getLogger(ClusterStreamCoordinator.class);

    private final StreamCoordinator delegate;
    /**
     * Receives the same calls when another node is coordinator for the context.
     */
    private final RemoteStreamCoordinator remoteStreamCoordinator;
    private final CoordinatorProvider coordinatorProvider;
    /**
     * CopyOnWriteArraySet ignores a listener added twice, and lets coordinatorChanged iterate
     * while other threads register listeners.
     */
    private final Set<Consumer<String>> coordinatorChangeListeners = new CopyOnWriteArraySet<>();


    public ClusterStreamCoordinator(@Qualifier("localCoordinator") StreamCoordinator delegate,
                                    RemoteStreamCoordinator remoteStreamCoordinator,
                                    CoordinatorProvider coordinatorProvider) {
        this.delegate = delegate;
        this.remoteStreamCoordinator = remoteStreamCoordinator;
        this.coordinatorProvider = coordinatorProvider;

        // Registration happens after every field is assigned, so a callback arriving during
        // registration already finds delegate and the listener set in place.
        coordinatorProvider.registerCoordinatorChangeListener(this::coordinatorChanged);
    }

    @Override
    public void coordinatorChanged(String context) {
        // Registered listeners run before the local delegate sees the change; a listener that
        // throws stops the loop and skips the delegate call.
        coordinatorChangeListeners.forEach(listener -> listener.accept(context));
        delegate.coordinatorChanged(context);
    }

    @Override
    public void disconnectAll(String context) {
        // No coordinator check here: disconnecting always acts on this node's delegate only.
        delegate.disconnectAll(context);
    }

    @Override
    public Mono<Boolean> createStream(StreamId streamId,
                                   String name,
                                   int segments,
                                   SequencingPolicyDefinition sequencingPolicy,
                                   String filter,
                                   long initialPosition) {
        // The same rule applies to each stream operation below: when isCoordinator is true the
        // call goes to the local delegate, otherwise to the remote coordinator.
        if (isCoordinator(streamId.context())) {
            return delegate.createStream(streamId, name, segments, sequencingPolicy, filter, initialPosition);
        } else {
            return remoteStreamCoordinator.createStream(streamId,
                                                        name,
                                                        segments,
                                                        sequencingPolicy,
                                                        filter,
                                                        initialPosition);
        }
    }

    @Override
    public List<PersistentStreamStatus> streams(String context) {
        // Listing also stays local when getCoordinator returns null for the context, so with no
        // known coordinator the local view is returned rather than a remote call.
        if (isCoordinator(context) || coordinatorProvider.getCoordinator(context) == null) {
            return delegate.streams(context);
        }
        return remoteStreamCoordinator.streams(context);
    }

    /**
     * Every routing decision in this class goes through this single provider query.
     */
    private boolean isCoordinator(String context) {
        return coordinatorProvider.isCoordinator(context);
    }

    @Override
    public Mono<Void> deleteStream(StreamId streamId) {
        if (isCoordinator(streamId.context())) {
            return delegate.deleteStream(streamId);
        }
        return remoteStreamCoordinator.deleteStream(streamId);
    }

    @Override
    public Mono<Void> resetStream(StreamId streamId, ResetConfiguration options) {
        if (isCoordinator(streamId.context())) {
            return delegate.resetStream(streamId, options);
        }
        return remoteStreamCoordinator.resetStream(streamId, options);
    }

    @Override
    public Mono<Void> changeNumberOfSegments(StreamId streamId, int nrOfSegments) {
        if (isCoordinator(streamId.context())) {
            return delegate.changeNumberOfSegments(streamId, nrOfSegments);
        }
        return remoteStreamCoordinator.changeNumberOfSegments(streamId, nrOfSegments);
    }

    @Override
    public Mono<Void> updateStream(StreamId streamId, String name) {
        if (isCoordinator(streamId.context())) {
            return delegate.updateStream(streamId, name);
        }
        return remoteStreamCoordinator.updateStream(streamId, name);
    }

    @Override
    public Runnable connect(StreamId streamId, StreamConnection streamConnection) {
        // The Runnable comes from whichever side took the connection and is passed back to the
        // caller unchanged.
        if (isCoordinator(streamId.context())) {
            return delegate.connect(streamId, streamConnection);
        }
        return remoteStreamCoordinator.connect(streamId,
                                               streamConnection);
    }

    /**
     * Each listener receives the context name on every coordinatorChanged call.
     */
    public void registerOnCoordinatorChangeListener(Consumer<String> listener) {
        coordinatorChangeListeners.add(listener);
    }


    @Override
    public Mono<Void> updatePosition(StreamId streamId, int segment, long position) {
        // The log line is written only on the local path; remote updates are forwarded without
        // logging.
        if (isCoordinator(streamId.context())) {
            logger.info("Update position");
            return delegate.updatePosition(streamId, segment, position);
        }
        return remoteStreamCoordinator.updatePosition(streamId, segment, position);
    }
}
