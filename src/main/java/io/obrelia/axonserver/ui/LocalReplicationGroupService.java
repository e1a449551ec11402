/*
 * Builds read-only replication group overviews for a node from two local stores, one holding
 * contexts and one holding group members. Both lookup methods fill a map keyed by group name,
 * adding contexts first and then members, and either source can create an entry through
 * computeIfAbsent. Each map entry is a SimpleReplicationGroupOverview whose add methods wrap store
 * records in admin-facing adapters. Values the local stores do not hold come back as fixed
 * defaults (false, null, zero, empty), and every setter on the adapters does nothing.
 */
package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.logging.AuditLog;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Local (lightweight) replication group service, which returns replication groups and their
 * members information and all connected contexts. The information is gathered from the local {@link Contexts}
 * and {@link ReplicationGroupMembers} stores.
 */
@Component
public class LocalReplicationGroupService {

    /**
     * Queried by group id for a single group, or in full when listing every group.
     */
    private final ReplicationGroupMembers groupMembers;

    /**
     * Supplies the contexts, each of which reports the name of the replication group it belongs
     * to.
     */
    private final Contexts contexts;
    /**
     * Audit logger recording which user asked for replication group data.
     */
    private final Logger logger = AuditLog.getLogger();


    /**
     * Both stores are injected by Spring, since this is the component's only constructor.
     */
    public LocalReplicationGroupService(ReplicationGroupMembers groupMembers,
                                        Contexts contexts) {
        this.groupMembers = groupMembers;
        this.contexts = contexts;
    }

    /**
     * Returns the {@link ReplicationGroupOverview} for the given {@code name}, by gathering information about
     * connected contexts and members of that replication group in the local {@link Contexts} and
     * {@link ReplicationGroupMembers} stores.
     *
     * @param name           the replication group name
     * @param authentication the current user authentication
     * @return the {@link ReplicationGroupOverview} of the given replication group
     */
    public Mono<ReplicationGroupOverview> getReplicationGroup(String name, Authentication authentication) {
        // The guard skips building the message arguments, including the username lookup, when info
        // logging is off.
        if (logger.isInfoEnabled()) {
            logger.info(AggregateIndexEntries.decode(""), AuditLog.username(authentication.username()), name);
        }

        // Keying by group name merges the contexts and members of one group into a single
        // overview.
        Map<String, SimpleReplicationGroupOverview> replicationGroups = new HashMap<>();

        // Each context is keyed by the group name it reports itself. Only the entry under the
        // requested name is returned below.
        contexts.findByReplicationGroupName(name)
                .forEach(replicationGroup -> replicationGroups.computeIfAbsent(replicationGroup.getReplicationGroupName(),
                                                                               SimpleReplicationGroupOverview::new)
                                                              .addContext(replicationGroup));
        // Members are keyed by the requested name directly, so a group that has members but no
        // contexts still gets an entry.
        groupMembers.findByGroupId(name)
                    .forEach(member -> replicationGroups.computeIfAbsent(name,
                                                                         SimpleReplicationGroupOverview::new)
                                                        .addMember(member));

        // If neither store has data for the name, the map stays empty and the caller gets an empty
        // Mono rather than an error.
        return replicationGroups.containsKey(name) ? Mono.just(replicationGroups.get(name)) : Mono.empty();
    }

    /**
     * Returns a {@link ReplicationGroupOverview} for each replication group existing in the local
     * {@link Contexts} and {@link ReplicationGroupMembers} stores.
     *
     * @param authentication the current user authentication
     * @return a {@link ReplicationGroupOverview} for each replication group.
     */
    public Flux<ReplicationGroupOverview> getReplicationGroups(Authentication authentication) {
        // Same guard as in the single-group lookup, so the username is resolved only when the
        // message will be written.
        if (logger.isInfoEnabled()) {
            logger.info("", AuditLog.username(authentication.username()));
        }
        Map<String, SimpleReplicationGroupOverview> replicationGroups = new HashMap<>();

        // Every context joins its group's entry. For example, contexts A and B in group g1 plus
        // context C in g2 give two entries, with two contexts and one context.
        contexts.findAll().forEach(replicationGroup -> replicationGroups
                .computeIfAbsent(replicationGroup.getReplicationGroupName(),
                                 SimpleReplicationGroupOverview::new)
                .addContext(replicationGroup));

        // Members are keyed by their own groupId, so a group known only from the member store
        // appears with an empty context list.
        groupMembers.findAll().forEach(replicationGroupMember -> replicationGroups
                .computeIfAbsent(replicationGroupMember.groupId(),
                                 SimpleReplicationGroupOverview::new)
                .addMember(replicationGroupMember));
        // The overviews are emitted in HashMap iteration order, which has no defined sorting.
        return Flux.fromIterable(replicationGroups.values());
    }


    @KeepNames
    static class SimpleReplicationGroupOverview implements ReplicationGroupOverview {

        /**
         * These live lists are returned as they are by contexts() and members(), so additions made
         * later are visible to anyone holding a returned list.
         */
        private final List<AdminContext> contexts = new LinkedList<>();
        private final List<AdminReplicationGroupMember> members = new LinkedList<>();
        private final String name;

        /**
         * Passed as a method reference to computeIfAbsent, so an overview is created the first
         * time a group name is seen.
         */
        private SimpleReplicationGroupOverview(String name) {
            this.name = name;
        }

        @Override
        public @NotNull String name() {
            return name;
        }

        /**
         * Local stores carry no pending-change information, so this is fixed at false.
         */
        @Override
        public boolean changePending() {
            return false;
        }

        /**
         * Maps a {@code replicationGroupMember} to an {@link AdminReplicationGroupMember} and adds it
         * to the list of group members.
         *
         * @param replicationGroupMember the group member bound to a single node.
         */
        public void addMember(ReplicationGroupMember replicationGroupMember) {
            // The anonymous adapter keeps a reference to the member and reads role, node name and
            // node id from it each time a getter is called.
            members.add(new AdminReplicationGroupMember() {
                @Override
                public Role getRole() {
                    return replicationGroupMember.role();
                }

                // The adapter's setters do nothing, so changes made through this view are
                // discarded.
                public void setRole(Role role) {
                }

                @Override
                public ClusterNode getClusterNode() {
                    // A new node object is built on every call. Only its name comes from the
                    // member, and host names, ports, version, tags and groups hold fixed empty or
                    // zero values.
                    return new ClusterNode() {

                        @Override
                        public String getName() {
                            return replicationGroupMember.nodeName();
                        }

                        @Override
                        public Map<String, String> getTags() {
                            return Map.of();
                        }

                        @Override
                        public String getInternalHostName() {
                            return "";
                        }

                        @Override
                        public Integer getGrpcInternalPort() {
                            return 0;
                        }

                        @Override
                        public String getHostName() {
                            return "";
                        }

                        @Override
                        public Integer getGrpcPort() {
                            return 0;
                        }

                        @Override
                        public Integer getHttpPort() {
                            return 0;
                        }

                        @Override
                        public Collection<AdminReplicationGroupMember> getReplicationGroups() {
                            return List.of();
                        }

                        @Override
                        public Integer getVersion() {
                            return 0;
                        }

                        @Override
                        public void setVersion(Integer newVersion) {

                        }
                    };
                }

                public void setClusterNode(ClusterNode clusterNode) {
                }

                @Override
                public AdminReplicationGroup getReplicationGroup() {
                    // No link back to an admin replication group exists in the local data, so null
                    // is returned.
                    return null;
                }

                public void setReplicationGroup(AdminReplicationGroup replicationGroup) {
                }

                @Override
                public boolean isPendingDelete() {
                    return false;
                }

                public void setPendingDelete(boolean pendingDelete) {
                }

                @Override
                public String getClusterNodeLabel() {
                    // The label is the member's nodeId, while the cluster node's name comes from
                    // nodeName.
                    return replicationGroupMember.nodeId();
                }

                public void setClusterNodeLabel(String clusterNodeLabel) {
                }
            });
        }

        @Override
        public @Nullable Date pendingSince() {
            // Always null, in line with changePending() being false.
            return null;
        }

        @Override
        public @NotNull List<AdminReplicationGroupMember> members() {
            return members;
        }

        @Override
        public @NotNull List<AdminContext> contexts() {
            return contexts;
        }

        /**
         * Maps a {@code context} to an {@link AdminContext} and adds it to the
         * list of contexts associated with the replication group.
         *
         * @param context the replication group context
         */
        public void addContext(Context context) {
            // The context adapter delegates name, metadata and the DCB flag to the wrapped
            // context, and all other properties return fixed values.
            contexts.add(new AdminContext() {
                @Override
                public boolean isChangePending() {
                    return false;
                }

                @Override
                public Date getPendingSince() {
                    return null;
                }

                @Override
                public Map<String, String> getMetaDataMap() {
                    return context.getMetaDataMap();
                }

                @Override
                public void setMetaDataMap(Map<String, String> metaData) {
                }

                @Override
                public AdminReplicationGroup getReplicationGroup() {
                    // Like the member adapter, the context has no group reference here and returns
                    // null.
                    return null;
                }

                @Override
                public void setReplicationGroup(AdminReplicationGroup replicationGroup) {
                }

                @Override
                public @NotNull String getName() {
                    return context.getName();
                }

                @Override
                public boolean isDcbContext() {
                    return context.isDcbContext();
                }

                // No-op. Pending state is fixed at false through isChangePending().
                public void changePending(Boolean changePending) {

                }

                @Override
                public void setDcbContext(boolean dcbContext) {

                }
            });
        }
    }
}
