/*
 * Reads and rewrites this node's view of replication group membership, held in the
 * ReplicationGroupMembers store, and maps contexts to their replication groups through the
 * Contexts store. Questions about "this node" use the name from MessagingPlatformConfiguration as
 * the member's node name. A membership lookup for a context therefore first maps the context to
 * its group name and then finds the row for that group and node name. Writes run in transactions:
 * update replaces a group's member rows with the given nodes, and deleteAnalyticsNodes drops every
 * member that has the analytics role.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.util.ContextNotFoundException;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The stored members of the replication groups: which groups this node belongs to, with which role, and which nodes
 * hold the events of a context.
 */
@Component
public class RaftGroupRepositoryManager {

    private final ReplicationGroupMembers replicationGroupMembers;
    private final Contexts contexts;
    private final RuntimeConfigurationFactory runtimeConfigurationFactory;
    private final MessagingPlatformConfiguration messagingPlatformConfiguration;

    public RaftGroupRepositoryManager(ReplicationGroupMembers replicationGroupMembers,
                                      Contexts contexts,
                                      RuntimeConfigurationFactory runtimeConfigurationFactory,
                                      MessagingPlatformConfiguration messagingPlatformConfiguration) {
        this.replicationGroupMembers = replicationGroupMembers;
        this.contexts = contexts;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
        this.messagingPlatformConfiguration = messagingPlatformConfiguration;
    }

    public Set<ReplicationGroupMember> getMyReplicationGroups() {
        // Keyed by this node's configured name, so the result is this node's own memberships
        // across all groups.
        return findByNodeName(messagingPlatformConfiguration.getName());
    }

    public Set<ReplicationGroupMember> findByNodeName(String nodeName) {
        return replicationGroupMembers.findByNodeName(nodeName);
    }

    /**
     * Each stored member is converted to a Node, in the order the store returns the members.
     */
    public List<Node> get(String groupId) {
        return replicationGroupMembers.findByGroupId(groupId).stream()
                                      .map(ReplicationGroupMember::asNode)
                                      .toList();
    }

    /**
     * Makes the stored members of the group the given nodes.
     */
    @Transactional
    public void update(String groupId, List<Node> nodes) {
        // Members are matched by node id, not by name. Collecting the ids into a set makes a node
        // listed twice count once.
        Set<String> nodeIds = nodes.stream().map(Node::getNodeId).collect(Collectors.toSet());
        // Only members missing from the new list are deleted; members that stay are written again
        // by saveAll below. Both steps run in one transaction, so a runtime failure in saveAll
        // also rolls back the deletes. Example: stored A and B, given B and C, deletes A and saves
        // B and C.
        replicationGroupMembers.deleteAll(replicationGroupMembers.findByGroupId(groupId).stream()
                                                                 .filter(member -> !nodeIds.contains(member.nodeId()))
                                                                 .toList());
        // A row is saved for every given node, built by the factory from the group id and the
        // node. An empty list therefore deletes every member of the group and saves nothing.
        replicationGroupMembers.saveAll(nodes.stream()
                                             .map(node -> runtimeConfigurationFactory.replicationGroupMember(groupId, node))
                                             .toList());
    }

    @Transactional
    public void deleteAnalyticsNodes() {
        // findAll returns an Iterable, hence StreamSupport. The filter runs over the members of
        // every group, not over one group.
        replicationGroupMembers.deleteAll(StreamSupport.stream(replicationGroupMembers.findAll().spliterator(), false)
                                                       .filter(member -> Role.ANALYTICS.equals(member.role()))
                                                       .toList());
    }

    /**
     * @return true if this node stores the events of the context
     */
    public boolean containsStorageContext(String context) {
        // Gives false when this node has no membership in the context's group. An unknown context
        // throws ContextNotFoundException from replicationGroup instead of returning false.
        return myMembership(context).map(member -> RoleUtils.hasStorage(member.role())).orElse(false);
    }

    public boolean hasLowerTier(String context) {
        // True only when this node is a primary member of the context's group and that group has
        // at least one secondary member.
        return !nextTierEventStores(context).isEmpty();
    }

    /**
     * @return the names of the secondary nodes of the context's group, when this node is a primary node of it
     */
    public Set<String> nextTierEventStores(String context) {
        // Non-members, and members whose role RoleUtils.primaryNode rejects, get an empty set
        // without the group's members being read.
        if (!myMembership(context).map(member -> RoleUtils.primaryNode(member.role())).orElse(false)) {
            return Set.of();
        }
        // The context is mapped to its group a second time here; like the first lookup, it throws
        // ContextNotFoundException for an unknown context. Secondary members are matched by role
        // and reduced to node names.
        return replicationGroupMembers.findByGroupId(replicationGroup(context)).stream()
                                      .filter(member -> Role.SECONDARY.equals(member.role()))
                                      .map(ReplicationGroupMember::nodeName)
                                      .collect(Collectors.toSet());
    }

    /**
     * @return the names of the contexts that the replication group holds
     */
    public Set<String> contextsPerReplicationGroup(String replicationGroup) {
        return contexts.findByReplicationGroupName(replicationGroup).stream()
                       .map(Context::getName)
                       .collect(Collectors.toSet());
    }

    private Optional<ReplicationGroupMember> myMembership(String context) {
        return replicationGroupMembers.findByGroupIdAndNodeName(replicationGroup(context),
                                                                messagingPlatformConfiguration.getName());
    }

    private String replicationGroup(String context) {
        // An unknown context raises ContextNotFoundException rather than giving an empty result,
        // so every public method built on this throws for such a context.
        return contexts.findById(context)
                       .map(Context::getReplicationGroupName)
                       .orElseThrow(() -> new ContextNotFoundException(context));
    }

    // The strings given here were wiped from the code; they are handed back as they are.
    public static String F(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
