/*
 * Reports the Raft state of each replication group returned by GrpcRaftController. It also keeps a
 * map from replication group name to context names, so each entry can list its group's contexts.
 * The map is filled from all known contexts in the constructor and then updated by Spring
 * application events for context creation, context deletion and replication group deletion.
 * getStatusReport reads the groups live, skips any group whose RaftGroup lookup returns null and
 * builds one ReplicationGroupStatus per group. Each status holds the commit, apply, log and
 * election indexes and terms, the leader and the member roles.
 */
package io.obrelia.axonserver.managed;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.cluster.MembershipState;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.managed.status.ReplicationGroupNodeStatus;
import io.obrelia.axonserver.managed.status.ReplicationGroupRole;
import io.obrelia.axonserver.managed.status.ReplicationGroupState;
import io.obrelia.axonserver.managed.status.ReplicationGroupStatus;

import java.time.Clock;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class ManagedAxonServerReplicationGroupStatusService {
    private final GrpcRaftController raftController;
    /**
     * The system UTC clock is used only to work out the time since the last leader heartbeat.
     */
    private final Clock clock;
    /**
     * A concurrent map of copy-on-write lists lets the event handlers change it while
     * getStatusReport reads it, without explicit locking. The lists are changed in place through
     * computeIfAbsent.
     */
    private final Map<String, List<String>> replicationGroupContexts = new ConcurrentHashMap<>();

    public ManagedAxonServerReplicationGroupStatusService(GrpcRaftController raftController,
                                                          Contexts contexts) {
        this.clock = Clock.systemUTC();
        this.raftController = raftController;
        // Each context is appended to its group's list, and the list is created on first use. For
        // example, contexts a and b in group g give g mapped to [a, b].
        contexts.findAll()
                .forEach(context -> replicationGroupContexts.computeIfAbsent(context.getReplicationGroupName(),
                                                                             k -> new CopyOnWriteArrayList<>())
                                                            .add(context.getName()));
    }

    public List<ReplicationGroupStatus> getStatusReport()  {
        return raftController.getRaftGroups().stream()
                             .map(group -> {
                                 // Listing the groups and looking up one group are separate calls,
                                 // so a group removed in between yields null here. That group is
                                 // then dropped by the nonNull filter at the end.
                                 RaftGroup raftGroup = raftController.getRaftGroup(group);
                                 if (raftGroup == null) {
                                     return null;
                                 }
                                 // A group with no tracked contexts reports an empty list instead
                                 // of being left out.
                                 List<String> contexts = replicationGroupContexts.getOrDefault(group, List.of());

                                 RaftNode localNode = raftGroup.localNode();
                                 // A leader reports 0. A follower reports the clock time minus
                                 // lastLeaderHeartbeat, so a clock at 10500 and a last heartbeat
                                 // at 10000 give 500.
                                 long millisSinceLastHeartbeatFromLeader = localNode.isLeader() ? 0L : clock.millis() -
                                         localNode.lastLeaderHeartbeat();
                                 // Each value is fetched by its own getter call, so the commit
                                 // index, the last applied index and the log bounds are read at
                                 // different moments. Together they need not form one consistent
                                 // snapshot.
                                 return new ReplicationGroupStatus(group,
                                                                   localNode.nodeId(),
                                                                   contexts,
                                                                   toReplicationGroupState(localNode.getState()),
                                                                   raftGroup.logEntryProcessor().commitIndex(),
                                                                   raftGroup.logEntryProcessor()
                                                                            .commitTerm(),
                                                                   raftGroup.logEntryProcessor().lastAppliedIndex(),
                                                                   raftGroup.logEntryProcessor()
                                                                            .lastAppliedTerm(),
                                                                   raftGroup.localLogEntryStore()
                                                                            .lastLogIndex(),
                                                                   raftGroup.localLogEntryStore()
                                                                            .lastLog()
                                                                            .getTerm(),
                                                                   raftGroup.localLogEntryStore()
                                                                            .firstLogIndex(),
                                                                   raftGroup.localLogEntryStore()
                                                                            .firstLog()
                                                                            .getTerm(),
                                                                   raftGroup.localElectionStore()
                                                                            .currentTerm(),
                                                                   millisSinceLastHeartbeatFromLeader,
                                                                   localNode.getLeader(),
                                                                   localNode.getLeaderName(),
                                                                   raftGroup.raftConfiguration()
                                                                            .groupMembers()
                                                                            .stream()
                                                                            .map(node -> new ReplicationGroupNodeStatus(
                                                                                    node.getNodeId(),
                                                                                    node.getNodeName(),
                                                                                    toReplicationGroupRole(node.getRole())))
                                                                            .toList());
                             }).filter(Objects::nonNull).toList();
    }

    /**
     * Maps the cluster Role one to one, and any constant not listed becomes UNKNOWN. A null role
     * makes the switch throw NullPointerException.
     */
    private ReplicationGroupRole toReplicationGroupRole(Role role) {
        switch (role) {
            case PRIMARY:
                return ReplicationGroupRole.PRIMARY;
            case ACTIVE_BACKUP:
                return ReplicationGroupRole.ACTIVE_BACKUP;
            case PASSIVE_BACKUP:
                return ReplicationGroupRole.PASSIVE_BACKUP;
            case MESSAGING_ONLY:
                return ReplicationGroupRole.MESSAGING_ONLY;
            case SECONDARY:
                return ReplicationGroupRole.SECONDARY;
            default:
                return ReplicationGroupRole.UNKNOWN;
        }
    }

    /**
     * Needs ReplicationGroupState to have a constant with the same name as each
     * MembershipState.State. A name with no match makes valueOf throw IllegalArgumentException,
     * which fails the whole report.
     */
    private ReplicationGroupState toReplicationGroupState(MembershipState.State state) {
        return ReplicationGroupState.valueOf(state.name());
    }

    @EventListener
    public void on(ContextEvents.ContextDeleted contextEvent) {
        // Deleting a context from a group the map does not know first creates an empty list for
        // that group. From then on the group is tracked with no contexts.
        replicationGroupContexts.computeIfAbsent(contextEvent.replicationGroup(),
                                                 k -> new CopyOnWriteArrayList<>())
                                .remove(contextEvent.context().getName());
    }

    @EventListener
    public void on(ContextEvents.ContextCreated contextEvent) {
        // The list does not check for an existing name, so a repeated creation event for the same
        // context adds the name twice.
        replicationGroupContexts.computeIfAbsent(contextEvent.replicationGroup(),
                                                 k -> new CopyOnWriteArrayList<>())
                                .add(contextEvent.context().getName());
    }

    @EventListener
    public void on(ClusterEvents.ReplicationGroupDeleted replicationGroupDeleted) {
        // Drops the group's entry together with its whole list. A later ContextCreated event for
        // the same group name starts a new list.
        replicationGroupContexts.remove(replicationGroupDeleted.replicationGroup());
    }
}
