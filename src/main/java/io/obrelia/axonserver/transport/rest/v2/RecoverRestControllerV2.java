/*
 * Hidden recovery endpoints that remove a node from a replication group or delete a node record.
 * Each endpoint runs in a transaction and first writes an audit warning with the caller's
 * username. It then refuses to act on the local node, and ends by publishing a
 * ReplicationGroupUpdated event. Group removal changes both the live raft group, if this node
 * hosts it, and the stored replication-group record. Node removal deletes the stored node only
 * once it belongs to no replication groups, so it must follow group removals.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.EventHandlerController;
import io.obrelia.axonserver.integration.http.HttpCommandHandlers;
import io.obrelia.axonserver.logging.AuditLog;
import io.swagger.v3.oas.annotations.Operation;

import java.security.Principal;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RecoverRestControllerV2 {

    private final GrpcRaftController grpcRaftController;
    private final Logger auditLog = AuditLog.getLogger();
    private final AdminReplicationGroups adminReplicationGroups;
    private final Logger logger = LoggerFactory.getLogger(
            RecoverRestControllerV2.class
    );
    private final AdminNodes adminNodes;
    private final ApplicationEventPublisher eventPublisher;
    /**
     * Read from configuration once; both endpoints compare the path node against it to block
     * removing the server handling the request.
     */
    private final String localNodeName;

    public RecoverRestControllerV2(MessagingPlatformConfiguration configuration,
                                   GrpcRaftController grpcRaftController,
                                   AdminReplicationGroups adminReplicationGroups,
                                   AdminNodes adminNodes,
                                   ApplicationEventPublisher eventPublisher) {
        this.grpcRaftController = grpcRaftController;
        this.adminReplicationGroups = adminReplicationGroups;
        this.adminNodes = adminNodes;
        this.eventPublisher = eventPublisher;
        this.localNodeName = configuration.getName();
    }

    @DeleteMapping("v2/recover/replicationgroups/{group}/{node}")
    @Operation(hidden = true)
    @Transactional
    public void removeNodeFromReplicationGroup(@PathVariable(value = "group") String groupName,
                                               @PathVariable(value = "node") String nodeName,
                                               Principal principal) {
        // The audit entry is written before the self-check, so refused requests are recorded too.
        auditLog.warn(
                HttpCommandHandlers.F(""),
                AuditLog.username(principal),
                nodeName,
                groupName
        );
        // The rejection happens before any raft or stored state is touched, so a refused call
        // changes nothing.
        if (nodeName.equals(localNodeName)) {
            throw new MessagingPlatformException(
                    ErrorCode.OTHER,
                    EventHandlerController.F("")
            );
        }
        // getRaftGroup may return null when this node holds no raft group of that name; the raft
        // step is then skipped and only the stored record is updated.
        Optional.ofNullable(grpcRaftController.getRaftGroup(groupName))
                .ifPresent(raftGroup -> raftGroup.localNode().removeNode(nodeName));
        adminReplicationGroups.findByName(groupName)
                              .ifPresent(replicationGroup ->
                                                 {
                                                     logger.debug(
                                                             HttpCommandHandlers.F(""),
                                                             groupName);
                                                     replicationGroup.getMember(nodeName)
                                                                     .ifPresent(m -> {
                                                                         logger.debug(
                                                                                 EventHandlerController.F(""),
                                                                                 nodeName
                                                                         );
                                                                         // A sole member is not just removed: the whole group
                                                                         // record is deleted so no empty group remains. For
                                                                         // example, members [n1] with n1 removed deletes the
                                                                         // group, while [n1,n2] keeps the group with n2.
                                                                         if (replicationGroup.getMembers()
                                                                                             .size()
                                                                                 == 1) {
                                                                             adminReplicationGroups.delete(
                                                                                     replicationGroup);
                                                                         } else {
                                                                             replicationGroup.removeMember(
                                                                                     m);
                                                                         }
                                                                     });
                                                 }
                              );
        // Published even when neither the raft group nor the stored group was found.
        eventPublisher.publishEvent(new ClusterEvents.ReplicationGroupUpdated(groupName));
    }

    @DeleteMapping("v2/recover/nodes/{node}")
    @Operation(hidden = true)
    @Transactional
    public void removeNode(@PathVariable(value = "node") String name,
                           Principal principal) {
        auditLog.warn(
                HttpCommandHandlers.F(""),
                AuditLog.username(principal),
                name
        );
        if (name.equals(localNodeName)) {
            throw new MessagingPlatformException(
                    ErrorCode.OTHER,
                    EventHandlerController.F("")
            );
        }
        // A node still listed in any replication group is kept silently, with no error returned;
        // remove it from each group first with the other endpoint.
        adminNodes.findById(name).ifPresent(node -> {
            if (node.getReplicationGroups().isEmpty()) {
                adminNodes.deleteById(name);
            }
        });
        // The event names the admin group, since node records belong to admin configuration rather
        // than to a specific replication group.
        eventPublisher.publishEvent(new ClusterEvents.ReplicationGroupUpdated(RaftAdminGroup.getAdmin()));
    }
}
