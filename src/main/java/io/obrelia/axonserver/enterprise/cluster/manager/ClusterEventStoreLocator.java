/*
 * Chooses the EventStore that serves a context in a cluster. A context with a lower tier gets the
 * multi-tier store. If this node holds the context's storage and its Raft group is healthy, it
 * gets the local store. Otherwise it gets the store of the context's current leader, whether local
 * or remote. The synchronous lookups wait for a leader, while the reactive lookup does not wait
 * and retries on a fixed delay while no leader is known.
 */
package io.obrelia.axonserver.enterprise.cluster.manager;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.file.multitier.MultiTierEventStore;
import io.obrelia.axonserver.message.event.EventStore;
import io.obrelia.axonserver.topology.EventStoreLocator;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;
import io.obrelia.axonserver.util.ContextNotFoundException;

import jakarta.annotation.Nullable;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;

import reactor.core.Exceptions;
import reactor.core.publisher.Mono;
import reactor.core.publisher.MonoSink;
import reactor.util.retry.Retry;
import reactor.util.retry.RetryBackoffSpec;

@Controller
public class ClusterEventStoreLocator implements EventStoreLocator {

    private final GrpcRaftController raftController;
    /**
     * Built once in the constructor; with the defaults of 3 attempts and 100 ms it allows up to
     * four lookups per subscription, spaced 100 ms apart.
     */
    private final RetryBackoffSpec retrySpec;
    private final LocalEventStore localEventStore;
    private final Logger log = LoggerFactory.getLogger(ClusterEventStoreLocator.class);
    private final MultiTierEventStore multiTierEventStore;
    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    private final ContextLeaderProvider leaderProvider;
    /**
     * Compared with the leader name to tell whether the leader is this node itself.
     */
    private final String localNodeName;
    private final RemoteEventStoreFactory remoteEventStoreFactory;

    /**
     * The lower-tier test takes precedence; a context unknown to the repository manager raises
     * ContextNotFoundException, which is swallowed so the lookup falls through to the leader, and
     * the result is null when no leader is known.
     */
    private EventStore findEventStore(String context, boolean awaitLeader, boolean beforeRetry) {
        try {
            if (raftGroupRepositoryManager.hasLowerTier(context)) {
                return multiTierEventStore;
            }
            // With beforeRetry true the local store is never picked here, so a retried request is
            // routed to the leader even when this node stores the context.
            if (!beforeRetry
                    && raftGroupRepositoryManager.containsStorageContext(context)
                    && raftController.isHealthy(context)) {
                return localEventStore;
            }
        } catch (ContextNotFoundException e) {
            // unknown context, fall back to the leader
        }
        return findLeaderEventStore(context, awaitLeader);
    }

    @Override
    public EventStore getEventStore(String context, boolean beforeRetry) {
        return findEventStore(context, true, beforeRetry);
    }

    @Override
    public EventStore getEventStore(String context) {
        // Passes beforeRetry true, so apart from the multi-tier case this overload always resolves
        // through the leader.
        return findEventStore(context, true, true);
    }

    /**
     * Returns the EventStore for a context or null if there is currently no leader for the context.
     */
    @Nullable
    private EventStore findLeaderEventStore(String context, boolean waitForLeader) {
        String leader = leaderProvider.getLeaderOrWait(context, waitForLeader);
        // A null leader fails this equals and drops to the null check below, so the order of the
        // two tests is harmless.
        if (localNodeName.equals(leader)) {
            return localEventStore;
        }
        if (leader == null) {
            return null;
        }

        return remoteEventStoreFactory.create(leader);
    }

    @Override
    public Mono<EventStore> eventStore(String context) {
        return eventStore(context, true);
    }

    public ClusterEventStoreLocator(
            MessagingPlatformConfiguration messagingPlatformConfiguration,
            RaftGroupRepositoryManager raftGroupRepositoryManager,
            ContextLeaderProvider leaderProvider,
            RemoteEventStoreFactory remoteEventStoreFactory,
            MultiTierEventStore multiTierEventStore,
            LocalEventStore localEventStore,
            GrpcRaftController raftController,
            @Value("${obrelia.axonserver.leader.retry.attempts:3}") int maxRetryAttempts,
            @Value("${obrelia.axonserver.leader.retry.delay:100}") long retryDelayMillis) {
        this.remoteEventStoreFactory = remoteEventStoreFactory;
        this.leaderProvider = leaderProvider;
        this.multiTierEventStore = multiTierEventStore;
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.localEventStore = localEventStore;
        this.localNodeName = messagingPlatformConfiguration.getName();
        this.raftController = raftController;
        this.retrySpec = Retry.fixedDelay(maxRetryAttempts, Duration.ofMillis(retryDelayMillis));
    }

    @Override
    public Mono<EventStore> eventStore(String context, boolean beforeRetry) {
        // Mono.create runs the lookup once per subscription, so each resubscription by retryWhen
        // performs a fresh lookup, here without waiting for a leader.
        return Mono.create(
                (MonoSink<EventStore> sink) -> {
                    EventStore store;
                    if ((store = findEventStore(context, false, beforeRetry)) == null) {
                        // Turning a missing leader into an error is what lets retryWhen retry it;
                        // any exception thrown by the lookup itself is retried the same way.
                        sink.error(new MessagingPlatformException(
                                ErrorCode.NO_LEADER_AVAILABLE,
                                context + ": no leader for context"
                        ));
                    } else {
                        sink.success(store);
                    }
                })
                .retryWhen(retrySpec.doBeforeRetry(signal -> log.warn(
                        ResourcesRestControllerV2.F(""),
                        context,
                        signal.failure()
                )))
                .onErrorMap(e -> {
                    // When retries run out Reactor wraps the last failure; unwrapping it gives
                    // callers the original error, such as the NO_LEADER_AVAILABLE exception,
                    // instead of the retry-exhausted wrapper.
                    if (Exceptions.isRetryExhausted(e)) {
                        return e.getCause();
                    }
                    return e;
                });
    }
}
