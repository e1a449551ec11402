/*
 * Turns requests to create, change or delete replication groups into complete
 * ReplicationGroupConfiguration entries appended to the admin group's log. Every change starts
 * from the group's current members as stored through AdminReplicationGroupController, is edited in
 * memory and is appended whole, so each entry carries the full new member list; an empty list
 * stands for deleting the group. Node names are turned into node info through ClusterController,
 * which must already know the node. Most methods wait for the append with join, while
 * addNodeToReplicationGroup returns the future to its caller.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.enterprise.replication.NodeInfoMapping;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.internal.ContextRole;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.NodeInfoWithLabel;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

/**
 * Handler to apply changes to the replication groups to the admin log: each change appends the group's new
 * configuration (its members with their roles), which the admin log's consumer applies and hands on to the members.
 */
@Component
public class ReplicationGroupChangesHandler {

    private final AdminReplicationGroupController replicationGroupController;
    private final ClusterController clusterController;
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final FeatureChecker featureChecker;
    private final GrpcRaftController raftController;
    private final NodeInfoMapping nodeInfoMapping = new NodeInfoMapping();

    public ReplicationGroupChangesHandler(AdminReplicationGroupController replicationGroupController,
                                          ClusterController clusterController,
                                          RaftGroupServiceFactory raftGroupServiceFactory,
                                          FeatureChecker featureChecker,
                                          TaskPublisher taskPublisher,
                                          GrpcRaftController raftController) {
        this.replicationGroupController = replicationGroupController;
        this.clusterController = clusterController;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.featureChecker = featureChecker;
        this.raftController = raftController;
    }

    /**
     * Starts the admin group and a group for each of the contexts on this node, with this node as their only
     * primary member, whose raft nodes it starts. The task is retried until this node leads the new admin group.
     */
    public void init(List<String> contexts) {
        String me = clusterController.getName();
        ClusterNode myNode = clusterController.getMe();
        // This node is described with both its id and its name set to its cluster name, its
        // internal host and its internal gRPC port, and the PRIMARY role.
        Node meAsMember = Node.newBuilder().setNodeId(me).setNodeName(me)
                              .setHost(myNode.getInternalHostName())
                              .setPort(myNode.getGrpcInternalPort())
                              .setRole(Role.PRIMARY).build();
        List<String> groups = new ArrayList<>();
        // The admin group always comes first. A context named like the admin group is skipped, so
        // that group is not started twice.
        groups.add(RaftAdminGroup.getAdmin());
        contexts.stream().filter(context -> !RaftAdminGroup.isAdmin(context)).forEach(groups::add);
        groups.forEach(group -> raftController.initRaftGroup(group, meAsMember));
        // Thrown only after the raft nodes have been started. Appending to the admin log below
        // needs this node to lead the admin group, which is why the check comes first.
        if (!raftController.getRaftNode(RaftAdminGroup.getAdmin()).isLeader()) {
            throw new TransientException("No leader yet for " + RaftAdminGroup.getAdmin());
        }
        // Each group gets a configuration with this node as its only PRIMARY member and an empty
        // label, and each append is joined before the next. Example: init of the context list
        // "default" starts the admin and default groups, then appends two configurations, the
        // admin group's first.
        groups.forEach(group -> append(configuration(group, List.of(member(me, Role.PRIMARY, "")), false)).join());
    }

    public void createReplicationGroup(String replicationGroup, Collection<ReplicationGroupMember> members) {
        // Refuses a name that is already in use before any node lookup or append.
        if (replicationGroupController.findByName(replicationGroup).isPresent()) {
            throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_EXISTS,
                                                 replicationGroup + ": replication group already exists");
        }
        // A limit applies only when the feature checker gives one. With a maximum of 3 and 3
        // groups already stored, the fourth is refused.
        featureChecker.getMaxReplicationGroups().ifPresent(max -> {
            if (replicationGroupController.findAll().count() >= max) {
                throw new MessagingPlatformException(ErrorCode.LICENSE_ERROR,
                                                     "Maximum number of replication groups reached: " + max);
            }
        });
        // The requested roles are kept and every label is empty. An unknown node name fails in
        // member before anything is appended.
        List<NodeInfoWithLabel> nodes = members.stream()
                                               .map(member -> member(member.getNodeName(), member.getRole(), ""))
                                               .toList();
        append(configuration(replicationGroup, nodes, false)).join();
    }

    public CompletableFuture<AppendEntryResponse> addNodeToReplicationGroup(String replicationGroup, String node,
                                                                           Role role) {
        AdminReplicationGroup group = group(replicationGroup);
        List<NodeInfoWithLabel> nodes = new ArrayList<>(members(group));
        // Removing the node's existing entry first turns this into a role change for a node
        // already in the group, rather than a duplicate entry. Example: A PRIMARY and B PRIMARY,
        // adding B as SECONDARY, gives A PRIMARY and B SECONDARY with an empty label.
        nodes.removeIf(member -> member.getNode().getNodeName().equals(node));
        nodes.add(member(node, role, ""));
        // The future is returned without waiting, and the event store flag is always false here.
        return append(configuration(replicationGroup, nodes, false));
    }

    public void deleteNodeFromReplicationGroup(String replicationGroup, String node, boolean preserveEventStore) {
        AdminReplicationGroup group = group(replicationGroup);
        // Unlike adding, naming a node that is not a member is an error.
        if (group.getMember(node).isEmpty()) {
            throw new MessagingPlatformException(ErrorCode.NO_SUCH_NODE,
                                                 node + ": not a member of " + replicationGroup);
        }
        List<NodeInfoWithLabel> nodes = new ArrayList<>(members(group));
        nodes.removeIf(member -> member.getNode().getNodeName().equals(node));
        // Removing a group's only member leaves an empty list, which
        // AdminReplicationGroupController.updateMembers treats as deleting the whole group.
        append(configuration(replicationGroup, nodes, preserveEventStore)).join();
    }

    public void deleteReplicationGroup(String replicationGroup, boolean preserveEventStore) {
        // Called only for its exception, and before the admin check, so an unknown name reports
        // REPLICATION_GROUP_NOT_FOUND.
        group(replicationGroup);
        if (RaftAdminGroup.isAdmin(replicationGroup)) {
            throw new MessagingPlatformException(ErrorCode.CANNOT_DELETE_INTERNAL_CONTEXT,
                                                 replicationGroup + ": cannot delete the admin group");
        }
        // The empty member list is the form of a group deletion when the configuration is applied.
        append(configuration(replicationGroup, List.of(), preserveEventStore)).join();
    }

    /**
     * Adds a joining node to the replication groups named by its contexts.
     *
     * @return the names of the groups that did not exist yet, created here with the node as their member, for which
     * a context of the same name is to be added
     */
    public List<String> joinReplicationGroups(NodeInfo nodeInfo, List<ContextRole> contextRoles) {
        List<String> created = new ArrayList<>();
        contextRoles.forEach(contextRole -> {
            // For an existing group the node is added with its role and an empty label, so the
            // context role's label is dropped; only a newly created group keeps that label.
            if (replicationGroupController.findByName(contextRole.getName()).isPresent()) {
                addNodeToReplicationGroup(contextRole.getName(), nodeInfo.getNodeName(), contextRole.getRole()).join();
            } else {
                append(configuration(contextRole.getName(),
                                     List.of(member(nodeInfo.getNodeName(), contextRole.getRole(),
                                                    contextRole.getNodeLabel())),
                                     false)).join();
                created.add(contextRole.getName());
            }
        });
        return created;
    }

    private AdminReplicationGroup group(String replicationGroup) {
        return replicationGroupController.findByName(replicationGroup).orElseThrow(
                () -> new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_NOT_FOUND,
                                                     replicationGroup + ": replication group not found"));
    }

    private List<NodeInfoWithLabel> members(AdminReplicationGroup group) {
        // Each stored member is rebuilt as node info with its role. A null label becomes the empty
        // string because protobuf setters reject null.
        return group.getMembers().stream()
                    .map(member -> NodeInfoWithLabel.newBuilder()
                                                    .setNode(nodeInfoMapping.apply(member.getClusterNode()))
                                                    .setRole(member.getRole())
                                                    .setLabel(member.getClusterNodeLabel() == null ? ""
                                                                      : member.getClusterNodeLabel())
                                                    .build())
                    .toList();
    }

    private NodeInfoWithLabel member(String nodeName, Role role, String label) {
        ClusterNode node = clusterController.getNode(nodeName);
        // A node that ClusterController does not know is refused with NO_SUCH_NODE before any
        // configuration is built.
        if (node == null) {
            throw new MessagingPlatformException(ErrorCode.NO_SUCH_NODE, nodeName + ": node not found");
        }
        return NodeInfoWithLabel.newBuilder().setNode(nodeInfoMapping.apply(node)).setRole(role).setLabel(label)
                                .build();
    }

    private ReplicationGroupConfiguration configuration(String replicationGroup, List<NodeInfoWithLabel> nodes,
                                                        boolean preserveEventStore) {
        return ReplicationGroupConfiguration.newBuilder().setReplicationGroupName(replicationGroup)
                                            .addAllNodes(nodes).setPreserveEventstore(preserveEventStore).build();
    }

    private CompletableFuture<AppendEntryResponse> append(ReplicationGroupConfiguration configuration) {
        // The entry is typed by the full class name of ReplicationGroupConfiguration and carries
        // the serialized configuration as its bytes.
        return raftGroupServiceFactory.appendToAdmin(ReplicationGroupConfiguration.class.getName(),
                                                     configuration.toByteArray());
    }
}
