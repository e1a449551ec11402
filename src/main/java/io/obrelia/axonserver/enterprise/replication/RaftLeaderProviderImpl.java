package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.cluster.TermIndex;
import io.obrelia.axonserver.cluster.grpc.RaftGroupManager;
import io.obrelia.axonserver.cluster.replication.EntryIterator;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link ReplicationLeaderProvider} based on the RAFT consensus algorithm.
 * Keeps track of the leader per replication-group. Publishes an internal event when a leader is confirmed or elected.
 */
@Component
public class RaftLeaderProviderImpl implements ReplicationLeaderProvider {

    private final String localNodeName;
    private final Function<String, Set<String>> contextsResolver;
    private final Map<String, String> leaders = new ConcurrentHashMap<>();
    private final Set<Consumer<String>> leaderChangeListeners = new CopyOnWriteArraySet<>();
    private final ApplicationEventPublisher eventPublisher;
    private static final EntryIterator EMPTY_ITERATOR = new EntryIterator() {
        @Override
        public TermIndex previous() {
            return null;
        }

        @Override
        public Entry next() {
            return null;
        }

        @Override
        public boolean hasNext() {
            return false;
        }
    };
    private final Logger logger = LoggerFactory.getLogger(RaftLeaderProviderImpl.class);
    private final RaftGroupManager raftGroupManager;

    RaftLeaderProviderImpl(String localNodeName,
                           Function<String, Set<String>> contextsResolver,
                           ApplicationEventPublisher eventPublisher,
                           RaftGroupManager raftGroupManager) {
        this.localNodeName = localNodeName;
        this.contextsResolver = contextsResolver;
        this.eventPublisher = eventPublisher;
        this.raftGroupManager = raftGroupManager;
    }

    /**
     * Constructor for bean creation.
     *
     * @param messagingPlatformConfiguration      messaging platform configuration, contains the name of this node
     * @param raftConfigServiceFactory            provides the contexts per replication group
     * @param eventPublisher                      used to publish events
     * @param adminReplicationGroups     fallback source for the contexts per replication group
     * @param raftGroupManager            provides the current term per replication group
     */
    @Autowired
    public RaftLeaderProviderImpl(MessagingPlatformConfiguration messagingPlatformConfiguration,
                                  RaftGroupRepositoryManager  raftConfigServiceFactory,
                                  AdminReplicationGroups adminReplicationGroups,
                                  ApplicationEventPublisher eventPublisher,
                                  RaftGroupManager raftGroupManager) {
        this(messagingPlatformConfiguration.getName(),
             (replicationGroup) -> {
                 Set<String> contexts = raftConfigServiceFactory.contextsPerReplicationGroup(replicationGroup);
                 if( contexts.isEmpty()) {
                     contexts = adminReplicationGroups.contextsPerReplicationGroup(replicationGroup);
                 }
                 return contexts;
             },
             eventPublisher,
             raftGroupManager);
    }

    /**
     * Registers a listener to be notified when the leader for a replication group changes.
     *
     * @param listener a consumer, the name of the replication group is passed as a parameter
     */
    public void registerLeaderChangeListener(Consumer<String> listener) {
        leaderChangeListeners.add(listener);
    }

    /**
     * Checks if the local node is the leader for the given replication group.
     *
     * @param replicationGroup the replication group name
     * @return true if the local node is leader for the replication group
     */
    @Override
    public boolean isLeader(String replicationGroup) {
        String leader = leaders.get(replicationGroup);
        logger.debug("", replicationGroup, leader);
        return leader != null && leader.equals(localNodeName);
    }

    /**
     * Returns the replication groups for which this node is a leader.
     *
     * @return the set of replication groups that this node is the leader of
     */
    @Override
    public Set<String> leaderFor() {
        return leaders.keySet().stream().filter(this::isLeader).collect(Collectors.toSet());
    }

    /**
     * Returns the name of the node that is the current leader for a specific RAFT group.
     *
     * @param replicationGroup the replication group name
     * @return the name of the node that is the current leader
     */
    @Override
    public String getLeader(String replicationGroup) {
        return leaders.get(replicationGroup);
    }

    /**
     * Processes an event on this node when this node has been elected leader for a replication group. Stores the
     * information in the leaders map, publishes events for the contexts and notifies any change listeners.
     *
     * @param leader the event to process
     */
    @EventListener
    @Order(10)
    public void on(ClusterEvents.BecomeLeader leader) {
        long currentTerm = raftGroupManager.currentTerm(leader.replicationGroup()).orElse(-1L);
        if( leader.term() < currentTerm) return;

        leaders.put(leader.replicationGroup(), localNodeName);
        contextsResolver.apply(leader.replicationGroup())
                        .forEach(context -> eventPublisher.publishEvent(new ClusterEvents.BecomeContextLeader(context,
                                                                                                             leader.replicationGroup(),
                                                                                                             leader.unappliedEntriesSupplier(),
                                                                                                             currentTerm)));
        eventPublisher.publishEvent(new ClusterEvents.LeaderNotification(leader.replicationGroup(), localNodeName, currentTerm));

        notifyLeaderChangeListeners(leader.replicationGroup());
    }

    /**
     * Processes an event that informs us that a node has been elected leader for a replication group or that the previous leader
     * has confirmed leadership of a replication group.
     * Stores the information in the leaders map and publishes a confirmation for each context.
     *
     * @param leaderConfirmation the event to process
     */
    @EventListener
    public void on(ClusterEvents.LeaderConfirmation leaderConfirmation) {
        long currentTerm = raftGroupManager.currentTerm(leaderConfirmation.replicationGroup()).orElse(-1L);
        if( leaderConfirmation.term() < currentTerm) return;

        if( leaderConfirmation.node() == null) {
            leaders.remove(leaderConfirmation.replicationGroup());
        } else {
            leaders.put(leaderConfirmation.replicationGroup(), leaderConfirmation.node());
        }
        contextsResolver.apply(leaderConfirmation.replicationGroup())
                        .forEach(context -> eventPublisher.publishEvent(new ClusterEvents.ContextLeaderConfirmation(context,
                                                                                                                   leaderConfirmation.replicationGroup(),
                                                                                                                   leaderConfirmation.node(),
                                                                                                                   currentTerm)));
    }

    /**
     * Processes an event on this node when this node steps down as a leader on a replication group. Removes the entry
     * from the leaders map, publishes an internal event per context and notifies any change listeners.
     *
     * @param leaderStepDown the event to process
     */
    @EventListener
    public void on(ClusterEvents.LeaderStepDown leaderStepDown) {
        long currentTerm = raftGroupManager.currentTerm(leaderStepDown.replicationGroup()).orElse(-1L);
        leaders.remove(leaderStepDown.replicationGroup());
        contextsResolver.apply(leaderStepDown.replicationGroup())
                        .forEach(context -> eventPublisher.publishEvent(new ClusterEvents.ContextLeaderStepDown(context,
                                                                                                                          leaderStepDown.replicationGroup(),
                                                                                                                          currentTerm)));
        notifyLeaderChangeListeners(leaderStepDown.replicationGroup());
    }

    /**
     * Handles a new context for a new or existing replication group. If the local node is leader for the replication
     * group it publishes that it becomes leader for the context, otherwise it publishes the known leader.
     *
     * @param context the context that has been created
     */
    @EventListener
    @Order(100)
    public void on(ContextEvents.ContextCreated context) {
        String leader = leaders.get(context.replicationGroup());
        Optional<Long> lastTerm = raftGroupManager.currentTerm(context.replicationGroup());
        if (! lastTerm.isPresent()) {
            return;
        }
        String ctx = context.context().getName();
        if (localNodeName.equals(leader)) {
            eventPublisher.publishEvent(new ClusterEvents.BecomeContextLeader(ctx,
                                                                              context.replicationGroup(),
                                                                              () -> EMPTY_ITERATOR,
                                                                              lastTerm.get()));
        } else {
            eventPublisher.publishEvent(new ClusterEvents.ContextLeaderConfirmation(ctx,
                                                                                    context.replicationGroup(),
                                                                                    leader,
                                                                                    lastTerm.get()));
        }
    }

    /**
     * Processes an event notifying the leader of a replication group.
     *
     * @param leaderNotification the event to process
     */
    @EventListener
    public void on(ClusterEvents.LeaderNotification leaderNotification) {
        long currentTerm = raftGroupManager.currentTerm(leaderNotification.replicationGroup()).orElse(-1L);
        if( leaderNotification.term() < currentTerm) return;

        if( leaderNotification.node().equals(leaders.get(leaderNotification.replicationGroup())))
            return;

        leaders.put(leaderNotification.replicationGroup(), leaderNotification.node());
        contextsResolver.apply(leaderNotification.replicationGroup())
                        .forEach(context -> eventPublisher.publishEvent(new ClusterEvents.ContextLeaderConfirmation(context,
                                                                                                                   leaderNotification.replicationGroup(),
                                                                                                                   leaderNotification.node(),
                                                                                                                   currentTerm)));
        notifyLeaderChangeListeners(leaderNotification.replicationGroup());
    }

    /**
     * Informs all listeners that the leader of a replication group has changed.
     *
     * @param replicationGroup the name of the replication group
     */
    private void notifyLeaderChangeListeners(String replicationGroup) {
        leaderChangeListeners.forEach(listener -> listener.accept(replicationGroup));
    }

    /**
     * A context has been deleted. Publishes the current leader of its replication group for the deleted context.
     *
     * @param contextDeleted the event that contains information about the deleted context
     */
    @EventListener
    public void on(ContextEvents.ContextDeleted contextDeleted) {
        long lastTerm = raftGroupManager.currentTerm(contextDeleted.replicationGroup()).orElse(-1L);
        contextsResolver.apply(contextDeleted.replicationGroup())
                        .stream()
                        .filter(ctx -> ctx.equals(contextDeleted.context().getName()))
                        .forEach(context -> eventPublisher.publishEvent(new ClusterEvents.ContextLeaderConfirmation(context,
                                                                                                                   contextDeleted.replicationGroup(),
                                                                                                                   leaders.get(contextDeleted.replicationGroup()),
                                                                                                                   lastTerm)));
    }

    /**
     * Republishes the known leader for each context of an updated replication group.
     *
     * @param replicationgroupUpdated the event to process
     */
    @EventListener
    public void on(ClusterEvents.ReplicationGroupUpdated replicationgroupUpdated) {
        if( leaders.containsKey(replicationgroupUpdated.replicationGroup())) {
            long lastTerm = raftGroupManager.currentTerm(replicationgroupUpdated.replicationGroup()).orElse(-1L);
            contextsResolver.apply(replicationgroupUpdated.replicationGroup())
                            .forEach(context -> eventPublisher
                                    .publishEvent(new ClusterEvents.ContextLeaderConfirmation(
                                            context,
                                            replicationgroupUpdated.replicationGroup(),
                                            leaders.get(replicationgroupUpdated.replicationGroup()),
                                            lastTerm)));
        }
    }
}
