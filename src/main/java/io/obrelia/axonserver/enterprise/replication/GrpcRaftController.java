/*
 * Holds one RaftGroup per group id in a concurrent map and is the one place on this node where
 * groups are created, started and stopped. Groups arrive by three paths: the application-ready
 * listener for the groups stored for this node, initRaftGroup for a new single-member group, and
 * getOrCreateRaftNode through RaftGroupManager. Each created group's state changes become
 * BecomeLeader or LeaderStepDown application events. Stopping a group removes it and then notifies
 * the stop listeners.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.cluster.StateChanged;
import io.obrelia.axonserver.cluster.grpc.RaftGroupManager;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.enterprise.cluster.GrpcRaftGroupFactory;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The replication groups of this node: it starts the raft node of each group that this node is a member of, creates
 * the group when a leader first reaches this node for it, and finds the groups and nodes for the others.
 */
@Component
public class GrpcRaftController implements RaftGroupManager {

    private static final Logger logger = LoggerFactory.getLogger(GrpcRaftController.class);
    /**
     * computeIfAbsent on this concurrent map runs the creation at most once per group id, even
     * under concurrent calls.
     */
    private final Map<String, RaftGroup> raftGroupMap = new ConcurrentHashMap<>();
    private final List<Consumer<String>> stopListeners = new CopyOnWriteArrayList<>();
    private final MessagingPlatformConfiguration messagingPlatformConfiguration;
    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    private final GrpcRaftGroupFactory groupFactory;
    private final ContextReplicationGroupProvider contextReplicationGroupProvider;
    private final ApplicationEventPublisher eventPublisher;
    /**
     * Volatile so that other threads see true once start has created every stored group. No shown
     * code sets it back to false.
     */
    private volatile boolean ready;

    public GrpcRaftController(MessagingPlatformConfiguration messagingPlatformConfiguration,
                              RaftGroupRepositoryManager raftGroupRepositoryManager,
                              GrpcRaftGroupFactory groupFactory,
                              ContextReplicationGroupProvider contextReplicationGroupProvider,
                              ApplicationEventPublisher eventPublisher) {
        this.messagingPlatformConfiguration = messagingPlatformConfiguration;
        this.eventPublisher = eventPublisher;
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.groupFactory = groupFactory;
        this.contextReplicationGroupProvider = contextReplicationGroupProvider;
    }

    /**
     * Starts the groups that this node is a member of.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void start() {
        // Each group starts with the node id stored for this node in that group.
        for (ReplicationGroupMember member : raftGroupRepositoryManager.getMyReplicationGroups()) {
            getOrCreateRaftNode(member.groupId(), member.nodeId());
        }
        // Set only after the loop, so ready() means all stored groups were started. An exception
        // in the loop leaves it false.
        ready = true;
        logger.info("{}: started replication groups {}", getMyName(), raftGroupMap.keySet());
    }

    @Override
    public RaftNode getOrCreateRaftNode(String groupId, String nodeId) {
        // The factory, listener registration and start all run inside computeIfAbsent, so a
        // concurrent caller for the same id waits and gets the same node. Once the group exists,
        // nodeId is ignored.
        return raftGroupMap.computeIfAbsent(groupId, id -> {
            RaftGroup group = groupFactory.create(id, nodeId);
            // The listener is registered before start, so no state change of the new node is
            // missed.
            group.localNode().registerStateChangeListener(change -> publishLeadership(group, change));
            group.localNode().start();
            return group;
        }).localNode();
    }

    /**
     * Starts a new group with the given node as its only member, as the first node of a cluster does.
     */
    public RaftNode initRaftGroup(String groupId, Node node) {
        // Members are written only when none are stored, so a restarted first node keeps its
        // stored membership and only starts its node.
        if (raftGroupRepositoryManager.get(groupId).isEmpty()) {
            raftGroupRepositoryManager.update(groupId, List.of(node));
        }
        return getOrCreateRaftNode(groupId, node.getNodeId());
    }

    /**
     * Tells the node's beans that it became leader of the group, with the entries that it has not applied yet, or that
     * it is no longer its leader.
     */
    private void publishLeadership(RaftGroup group, StateChanged change) {
        String groupId = change.getGroupId();
        long term = group.localNode().currentTerm();
        if (change.isToLeader()) {
            // The supplier builds the iterator when a listener asks for it, starting one past the
            // last applied index at that moment. For example, with 41 applied, entries come from
            // 42.
            eventPublisher.publishEvent(new ClusterEvents.BecomeLeader(groupId, term, () -> group.localLogEntryStore()
                    .createIterator(group.logEntryProcessor().lastAppliedIndex() + 1)));
        } else if (change.isFromLeader()) {
            // A change that is neither to nor from leader publishes nothing.
            eventPublisher.publishEvent(new ClusterEvents.LeaderStepDown(groupId, term));
        }
    }

    @Override
    public Optional<RaftNode> raftNode(String groupId) {
        return Optional.ofNullable(raftGroupMap.get(groupId)).map(RaftGroup::localNode);
    }

    @Override
    public void registerStopListener(Consumer<String> listener) {
        stopListeners.add(listener);
    }

    /**
     * Stops the raft node of the group and forgets the group.
     */
    public void stopRaftGroup(String groupId) {
        // An unknown id is a no-op: nothing is stopped and no listener is called.
        RaftGroup group = raftGroupMap.remove(groupId);
        if (group != null) {
            group.localNode().stop();
            // Listeners run on the calling thread, after the node has stopped.
            stopListeners.forEach(listener -> listener.accept(groupId));
        }
    }

    public RaftGroup getRaftGroup(String groupId) {
        return raftGroupMap.get(groupId);
    }

    public Set<String> getRaftGroups() {
        // A sorted copy, so callers get the ids in order and cannot change the map through it.
        return new TreeSet<>(raftGroupMap.keySet());
    }

    public Set<String> raftGroups() {
        return getRaftGroups();
    }

    public RaftNode getRaftNode(String groupId) {
        // Unlike raftNode, an unknown group fails with REPLICATION_GROUP_NOT_FOUND.
        return raftNode(groupId).orElseThrow(() -> new MessagingPlatformException(
                ErrorCode.REPLICATION_GROUP_NOT_FOUND, groupId));
    }

    public RaftNode getRaftNodeForContext(String context) {
        // The context is first resolved to its replication group id, and getRaftNode throws if
        // this node does not run that group.
        return getRaftNode(contextReplicationGroupProvider.get(context));
    }

    /**
     * @return true if the raft node of the context's group reports itself healthy
     */
    public boolean isHealthy(String context) {
        // The callback that receives health details discards them; only the boolean result is
        // used.
        return getRaftNodeForContext(context).isHealthy((key, value) -> {
        });
    }

    public boolean ready() {
        return ready;
    }

    public String getMyName() {
        // Read from configuration on every call, not cached.
        return messagingPlatformConfiguration.getName();
    }
}
