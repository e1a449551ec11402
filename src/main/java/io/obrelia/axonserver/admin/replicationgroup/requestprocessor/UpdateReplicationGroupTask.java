/*
 * Runs a queued replication group change as a chain of scheduled tasks, one membership action per
 * execution. executeAsync first checks a pending confirmation (deletedMember, then addedMember),
 * otherwise takes the next entry from deleteNodes, addPrimaryNodes, deletePrimaryNodes, then
 * addNodes, in that order. After each add or remove request it publishes a follow-up payload that
 * names the affected node, so the next run confirms the change through getReplicationGroup before
 * going on. Confirmation failures throw TransientException, and scheduleTask stops the chain once
 * nothing is pending.
 */
package io.obrelia.axonserver.admin.replicationgroup.requestprocessor;

import io.obrelia.axonserver.admin.replicationgroup.api.JoinReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.LeaveReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupAdminService;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.admin.replicationgroup.api.Role;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.localstorage.QueryEventUtils;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Example: deleteNodes [a] and addPrimaryNodes [b] take four runs: remove a, confirm a gone and
 * reschedule after one second, add b, confirm b present; the last follow-up payload has nothing
 * pending, so nothing more is published.
 */
@Component
public class UpdateReplicationGroupTask implements ScheduledTask {
    private final Logger logger = LoggerFactory.getLogger(UpdateReplicationGroupTask.class);

    private final ReplicationGroupAdminService replicationGroupAdminService;

    /**
     * Sends the leave request, then schedules an immediate follow-up whose deletedMember is this
     * node so the next run confirms the removal; the shared lists already lack this entry.
     */
    private CompletableFuture<Void> removeNode(String previous, UpdateReplicationGroupPayload payload, UpdateReplicationGroupPayload.DeleteNode node) {
        var leave = leaveGroup(payload.getReplicationGroup(), node.getNode(), node.isPreserveContent());
        return replicationGroupAdminService.removeNodeFromReplicationGroup(leave, createAuthentication(payload.getPrincipal()))
                .toFuture()
                .thenCompose(done -> scheduleImmediately(previous, new UpdateReplicationGroupPayload(payload.getReplicationGroup(), payload.getPrincipal(), payload.getDeleteNodes(), payload.getDeletePrimaryNodes(), payload.getAddNodes(), payload.getAddPrimaryNodes(), node.getNode(), payload.getAddedMember())));
    }
    /**
     * Publishes under the same task class name, chained to previous; a payload with no pending
     * work completes at once without publishing, which ends the chain.
     */
    private CompletableFuture<Void> scheduleTask(String previous, UpdateReplicationGroupPayload payload, Duration delay) {
        if (hasNoPendingChanges(payload)) return CompletableFuture.completedFuture(null);
        return taskPublisher.publishScheduledTask(previous, UpdateReplicationGroupTask.class.getName(), payload, delay).thenApply(a -> null);
    }

    private final TaskPublisher taskPublisher;

    public UpdateReplicationGroupTask(TaskPublisher taskPublisher, ReplicationGroupAdminService replicationGroupAdminService) {
        this.taskPublisher = taskPublisher;
        this.replicationGroupAdminService = replicationGroupAdminService;
    }

    /**
     * Wraps the arguments in an anonymous JoinReplicationGroup that returns them unchanged.
     */
    @NonNull
    private static JoinReplicationGroup joinGroup(String replicationGroup, String node, Role role) {
        JoinReplicationGroup join = new JoinReplicationGroup() {
            @Override
            public @NonNull Role role() {
                return role;
            }

            @Override
            public @NonNull String replicationGroup() {
                return replicationGroup;
            }

            @Override
            public @NonNull String node() {
                return node;
            }
        };
        return join;
    }

    /**
     * Throws before scheduling if the node is not yet visible, so the next step is only queued
     * once membership is confirmed; the follow-up clears addedMember.
     */
    private CompletableFuture<Void> handleAddedMember(String previous, UpdateReplicationGroupPayload payload) {
    ensureNodeAdded(payload.getReplicationGroup(), payload.getAddedMember(), payload.getPrincipal());
        return scheduleImmediately(previous, new UpdateReplicationGroupPayload(payload.getReplicationGroup(), payload.getPrincipal(), payload.getDeleteNodes(), payload.getDeletePrimaryNodes(), payload.getAddNodes(), payload.getAddPrimaryNodes(), payload.getDeletedMember(), null));
    }

    /**
     * Matches by cluster node name; an empty member list gives false.
     */
    private boolean hasMember(List<AdminReplicationGroupMember> members, String node) {
        return members.stream().anyMatch(member -> member.getClusterNode().getName().equals(node));
    }

    /**
     * Each call performs at most one action and returns; the rest of the work continues in the
     * task it schedules.
     */
    @Override
    public CompletableFuture<Void> executeAsync(String previous, Object payloadObject) {
        var payload = (UpdateReplicationGroupPayload) payloadObject;
        // Confirmations come before new actions, so a removal or addition is always verified
        // before the next one starts.
        if (payload.getDeletedMember() != null) {
            logger.info(
                    "",
                    payload.getReplicationGroup(), payload.getDeletedMember()
            );
            return handleDeletedMember(previous, payload);
        }
        if (payload.getAddedMember() != null) {
            logger.info(
                    QueryEventUtils.F((Object) ""),
                    payload.getReplicationGroup(), payload.getAddedMember()
            );
            return handleAddedMember(previous, payload);
        }

        // Non-primary removals go first, then primary additions, then primary removals, then
        // non-primary additions.
        if (isNotEmpty(payload.getDeleteNodes())) {
            logger.info(
                    "",
                    payload.getReplicationGroup(), payload.getDeleteNodes().get(0).getNode()
            );
            // remove(0) changes the payload's list in place; the log line above reads the same
            // entry with get(0) before it is taken.
            return removeNode(previous, payload, payload.getDeleteNodes().remove(0));
        }
        if (isNotEmpty(payload.getAddPrimaryNodes())) {
            logger.info(
                    QueryEventUtils.F((Object) ""),
                    payload.getReplicationGroup(), payload.getAddPrimaryNodes().get(0)
            );
            return addNode(previous, payload, payload.getAddPrimaryNodes().remove(0), Role.PRIMARY);
        }
        if (isNotEmpty(payload.getDeletePrimaryNodes())) {
            logger.info(
                    "",
                    payload.getReplicationGroup(), payload.getDeletePrimaryNodes().get(0).getNode()
            );
         return removeNode(previous, payload, payload.getDeletePrimaryNodes().remove(0));
        }
        if (isNotEmpty(payload.getAddNodes())) {
           var node = payload.getAddNodes().remove(0);
            logger.info(
                    QueryEventUtils.F((Object) ""),
                    payload.getReplicationGroup(), node.getNode(), node.getRole()
            );
            return addNode(previous, payload, node.getNode(), Role.valueOf(node.getRole()));
        }
        // Reached when no lists hold entries, for example a payload whose lists are all empty or
        // null.
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Blocks the calling thread until the group overview arrives.
     */
    private void ensureNodeAdded(String replicationGroup, String node, String principal) {
        ReplicationGroupOverview change = replicationGroupAdminService.getReplicationGroup(replicationGroup, createAuthentication(principal)).block();
        // A missing overview, a change still in progress or an absent node all count as not done
        // yet and raise TransientException.
        if (change == null || change.changePending() || !hasMember(change.members(), node)) {
            throw new TransientException(node + "" + replicationGroup);
        }
    }

    /**
     * Mirror of ensureNodeAdded: succeeds only when the overview exists, no change is pending and
     * the node is no longer listed.
     */
    private void ensureNodeRemoved(String replicationGroup, String node, String principal) {
        ReplicationGroupOverview change = replicationGroupAdminService.getReplicationGroup(replicationGroup, createAuthentication(principal)).block();
        if (change == null || change.changePending() || hasMember(change.members(), node)) {
            throw new TransientException(node + "" + replicationGroup);
        }
    }

    /**
     * Sends the join request, then schedules an immediate follow-up carrying this node as
     * addedMember so its membership is confirmed next.
     */
    private CompletableFuture<Void> addNode(String previous, UpdateReplicationGroupPayload payload, String node, Role role) {
        var create = joinGroup(payload.getReplicationGroup(), node, role);
        return replicationGroupAdminService.addNodeToReplicationGroup(create, createAuthentication(payload.getPrincipal()))
                .toFuture()
                .thenCompose(done -> scheduleImmediately(previous, new UpdateReplicationGroupPayload(payload.getReplicationGroup(), payload.getPrincipal(), payload.getDeleteNodes(), payload.getDeletePrimaryNodes(), payload.getAddNodes(), payload.getAddPrimaryNodes(), payload.getDeletedMember(), node)));
    }

    private static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * True only when no confirmation is waiting and all four lists are null or empty.
     */
    private boolean hasNoPendingChanges(UpdateReplicationGroupPayload payload) {
        return payload.getAddedMember() == null
                && payload.getDeletedMember() == null
                &&  !isNotEmpty(payload.getAddPrimaryNodes())
                && !isNotEmpty(payload.getAddNodes())
                && !isNotEmpty(payload.getDeletePrimaryNodes())
                && !isNotEmpty(payload.getDeleteNodes());
    }

    /**
     * After confirming the removal, the next step is delayed by one second instead of running at
     * once.
     */
    private CompletableFuture<Void> handleDeletedMember(String previous, UpdateReplicationGroupPayload payload) {
        ensureNodeRemoved(payload.getReplicationGroup(), payload.getDeletedMember(), payload.getPrincipal());
        return scheduleTask(previous, new UpdateReplicationGroupPayload(payload.getReplicationGroup(), payload.getPrincipal(), payload.getDeleteNodes(), payload.getDeletePrimaryNodes(), payload.getAddNodes(), payload.getAddPrimaryNodes(), null, payload.getAddedMember()), Duration.ofSeconds(1));
    }

    /**
     * Builds an Authentication that reports only the stored username, marks itself as an
     * application, not locally managed, and answers every role check with false.
     */
    private Authentication createAuthentication(String username) {
        Authentication authentication = new Authentication() {
            @Override
            public boolean hasAnyRole(@NonNull String applicationName) {
                return false;
            }

            @Override
            public boolean hasRole(@NonNull String roleName, @NonNull String applicationName) {
                return false;
            }

            @Override
            public boolean application() {
                return true;
            }

            @Override
            public boolean isLocallyManaged() {
                return false;
            }

            @Override
            public @NonNull String username() {
                return username;
            }
        };
        return authentication;
    }

    /**
     * Same as scheduleTask with a zero delay.
     */
    private CompletableFuture<Void> scheduleImmediately(String previous, UpdateReplicationGroupPayload payload) {
        return scheduleTask(previous, payload, Duration.ZERO);
    }

    /**
     * Wraps the arguments in an anonymous LeaveReplicationGroup; preserveEventStore comes from
     * DeleteNode.isPreserveContent.
     */
    @NonNull
    private static LeaveReplicationGroup leaveGroup(String replicationGroup, String node, boolean preserveEventStore) {
        LeaveReplicationGroup leave = new LeaveReplicationGroup() {
            @Override
            public boolean preserveEventStore() {
                return preserveEventStore;
            }

            @Override
            public @NonNull String node() {
                return node;
            }

            @Override
            public @NonNull String replicationGroup() {
                return replicationGroup;
            }
        };
        return leave;
    }
}
