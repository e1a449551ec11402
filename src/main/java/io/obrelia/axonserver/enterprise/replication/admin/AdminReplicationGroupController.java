/*
 * Keeps the admin configuration's replication groups, their members and their contexts in step
 * with configurations applied from the admin log. A membership is changed from the node side: a
 * member is added with ClusterNode.addReplicationGroup and removed with removeReplicationGroup,
 * never by editing the group's member list directly. Each membership change publishes a
 * ClusterEvents event for the group's creation, update or deletion. Contexts are linked to a group
 * through AdminContext.setReplicationGroup, and registering a context for a group that does not
 * exist creates and saves that group first.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.grpc.internal.ContextConfiguration;
import io.obrelia.axonserver.grpc.internal.NodeInfoWithLabel;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * The replication groups of the admin configuration, with their members and contexts, as the admin log's consumers
 * and snapshots apply them to the control database.
 */
@Controller
public class AdminReplicationGroupController {

    private final AdminReplicationGroups replicationGroups;
    private final AdminContexts contexts;
    private final AdminNodes nodes;
    private final AdminConfigurationFactory factory;
    private final ApplicationEventPublisher eventPublisher;

    public AdminReplicationGroupController(AdminReplicationGroups replicationGroups, AdminContexts contexts,
                                           AdminNodes nodes, AdminConfigurationFactory factory,
                                           ApplicationEventPublisher eventPublisher) {
        this.replicationGroups = replicationGroups;
        this.contexts = contexts;
        this.nodes = nodes;
        this.factory = factory;
        this.eventPublisher = eventPublisher;
    }

    public Optional<AdminReplicationGroup> findByName(String name) {
        return replicationGroups.findByName(name);
    }

    public Stream<AdminReplicationGroup> findAll() {
        return replicationGroups.findAll();
    }

    public Collection<String> getNodeNames(String replicationGroup) {
        // An unknown group gives an empty set instead of an error.
        return replicationGroups.findByName(replicationGroup).map(AdminReplicationGroup::getMemberNames)
                                .orElse(Set.of());
    }

    /**
     * Sets the members of the group to the nodes of the configuration; a configuration without nodes deletes the
     * group with its contexts. Publishes the group's creation, update or deletion, on which this node's
     * {@code ClusterNode} is read again.
     */
    @Transactional
    public void updateReplicationGroup(ReplicationGroupConfiguration configuration) {
        updateMembers(configuration.getReplicationGroupName(), configuration.getNodesList());
    }

    /**
     * The same for the configuration of a context (an older node's form), whose replication group has the name of
     * the context.
     */
    @Transactional
    public void updateReplicationGroup(ContextConfiguration configuration) {
        updateMembers(configuration.getContext(), configuration.getNodesList());
        // The context is registered only when the group kept members and no context of that name
        // exists, so applying the same configuration again keeps the existing context's metadata.
        // It is always registered with dcbContext false.
        if (!configuration.getNodesList().isEmpty() && contexts.findById(configuration.getContext()).isEmpty()) {
            registerContext(configuration.getContext(), configuration.getContext(), configuration.getMetaDataMap(),
                            false);
        }
    }

    @Transactional
    public void registerReplicationGroup(ReplicationGroupConfiguration configuration) {
        // Registering a group that already exists updates its members, because both paths go
        // through updateMembers.
        updateReplicationGroup(configuration);
    }

    private void updateMembers(String name, List<NodeInfoWithLabel> members) {
        Optional<AdminReplicationGroup> existing = replicationGroups.findByName(name);
        // An empty member list deletes the group and publishes ReplicationGroupDeleted only when
        // the group existed; for an unknown group it does nothing.
        if (members.isEmpty()) {
            existing.ifPresent(this::delete);
            existing.ifPresent(group -> eventPublisher.publishEvent(new ClusterEvents.ReplicationGroupDeleted(name)));
            return;
        }
        // A missing group is saved before any member is attached, so the members below always
        // refer to a stored group.
        AdminReplicationGroup group = existing.orElseGet(() -> replicationGroups.save(factory.adminReplicationGroup(name)));
        // Keyed by node name; when the same node appears twice, the merge function keeps the later
        // entry.
        Map<String, NodeInfoWithLabel> wanted = members.stream().collect(
                Collectors.toMap(member -> member.getNode().getNodeName(), member -> member, (a, b) -> b));
        // Iterates over a copy, so removals made through the cluster node cannot disturb the
        // iteration. A member is dropped when its node is not wanted or when its role or label
        // differs; a null stored label compares as the empty string. Example: stored X as PRIMARY,
        // wanted X as SECONDARY, so X is removed here and added again below with the new role.
        List.copyOf(group.getMembers()).forEach(member -> {
            NodeInfoWithLabel target = wanted.get(member.getClusterNode().getName());
            if (target == null || !target.getRole().equals(member.getRole())
                    || !target.getLabel().equals(Objects.toString(member.getClusterNodeLabel(), ""))) {
                member.getClusterNode().removeReplicationGroup(group);
            }
        });
        // Read after the removals, so a node removed above for a changed role or label is not in
        // current and is added again below; unchanged members are left as they are.
        Set<String> current = group.getMemberNames();
        wanted.values().stream().filter(member -> !current.contains(member.getNode().getNodeName()))
              .forEach(member -> clusterNode(member).addReplicationGroup(group, member.getLabel(), member.getRole()));
        // The event depends only on whether the group existed before this call, so
        // ReplicationGroupUpdated is published even when no member changed.
        eventPublisher.publishEvent(existing.isPresent() ? new ClusterEvents.ReplicationGroupUpdated(name)
                                            : new ClusterEvents.ReplicationGroupCreated(name));
    }

    private ClusterNode clusterNode(NodeInfoWithLabel member) {
        // Cluster nodes are identified by node name. A node not stored yet is built from the
        // member's node info and saved before it joins the group.
        return nodes.findById(member.getNode().getNodeName())
                    .orElseGet(() -> nodes.save(factory.clusterNode(member.getNode())));
    }

    @Transactional
    public void registerContext(String replicationGroup, String context, Map<String, String> metaData,
                                boolean dcbContext) {
        AdminReplicationGroup group = replicationGroups.findByName(replicationGroup)
                                                       .orElseGet(() -> replicationGroups.save(
                                                               factory.adminReplicationGroup(replicationGroup)));
        // An existing context has its metadata and DCB flag overwritten, and a context linked to
        // another group is moved to this one.
        AdminContext adminContext = contexts.findById(context).orElseGet(() -> factory.adminContext(context));
        adminContext.setMetaDataMap(metaData);
        adminContext.setDcbContext(dcbContext);
        adminContext.setReplicationGroup(group);
        replicationGroups.save(group);
    }

    @Transactional
    public void unregisterContext(String replicationGroup, String context) {
        // The context is deleted only when it belongs to the named group or to no group; a context
        // of another group is left untouched. Its link to the group is cleared before the delete.
        contexts.findById(context)
                .filter(c -> c.getReplicationGroup() == null
                        || replicationGroup.equals(c.getReplicationGroup().getName()))
                .ifPresent(c -> {
                    c.setReplicationGroup(null);
                    contexts.deleteById(context);
                });
    }

    /**
     * Removes all replication groups and contexts, before a snapshot of the admin group is installed.
     */
    @Transactional
    public void unregisterAllAdminData() {
        // The groups are collected into a list first, so the findAll stream is fully read before
        // any group is deleted; all contexts are then removed in one call.
        replicationGroups.findAll().toList().forEach(this::delete);
        contexts.deleteAll();
    }

    private void delete(AdminReplicationGroup group) {
        // Each member is detached from its cluster node before the group is deleted, so no
        // ClusterNode keeps a membership in the deleted group.
        group.getMembers().forEach(member -> member.getClusterNode().removeReplicationGroup(group));
        replicationGroups.delete(group);
    }

}
