/*
 * Runs the admin replication-group controller, the admin JPA stores and the admin log consumer
 * against an in-memory H2 database, which Hibernate creates and drops with the Spring context; the
 * changes replicator, storage locations and cluster controller are Mockito mocks. Tests either
 * call the controller directly or feed serialized group configurations to the consumer as log
 * entries of the _admin group. They then read the results back through the controller and the
 * contexts, changes and users stores. All tests share the cached Spring context and its database,
 * so each test uses its own group name. The private helpers build the protobuf configurations,
 * members, log entries and change definitions that the tests pass in.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import com.google.protobuf.ByteString;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChange;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChangeDefinition;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChanges;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocations;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUsers;
import io.obrelia.axonserver.configuration.admin.jpa.AdminConfigurationChangesJpa;
import io.obrelia.axonserver.configuration.admin.jpa.AdminConfigurationFactoryJpa;
import io.obrelia.axonserver.configuration.admin.jpa.AdminContextsJpa;
import io.obrelia.axonserver.configuration.admin.jpa.AdminNodesJpa;
import io.obrelia.axonserver.configuration.admin.jpa.AdminReplicationGroupsJpa;
import io.obrelia.axonserver.configuration.admin.jpa.AdminUsersJpa;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.logconsumer.AdminConfigConsumer;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminContextSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminUserSnapshotDataStore;
import io.obrelia.axonserver.grpc.UserProtoConverter;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.NodeInfoWithLabel;
import io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.User;
import io.obrelia.axonserver.grpc.internal.UserContextRole;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.data.jpa.autoconfigure.DataJpaRepositoriesAutoConfiguration;
import org.springframework.boot.hibernate.autoconfigure.HibernateJpaAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.transaction.autoconfigure.TransactionAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import reactor.core.publisher.Flux;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

/**
 * Replication groups on the control database, as the admin log's consumers apply them: a replication group's configuration
 * sets its members with their roles, contexts are registered in it and removed, and a configuration without members
 * deletes the group with its contexts; the configuration changes that are still to be handed on to a group's members are kept in
 * order until they are completed; the admin snapshot restores the contexts and users.
 */
@SpringBootTest(classes = AdminReplicationGroupControllerTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:replication-groups", "spring.jpa.hibernate.ddl-auto=create-drop"})
class AdminReplicationGroupControllerTest {

    // Every autowired field comes from the context built by Config, so the controller, the stores
    // and the consumer all work on the same H2 database.
    @Autowired
    AdminReplicationGroupController controller;
    @Autowired
    AdminContexts contexts;
    @Autowired
    AdminConfigurationChanges changes;
    @Autowired
    AdminUsers users;
    @Autowired
    AdminConfigConsumer configConsumer;
    // This is the mock bean from Config; the refused-node test verifies that no add-node
    // registration ever reaches it.
    @Autowired
    ConfigurationChangesReplicator replicator;

    // Walks one group through three configurations: a single primary, then a changed role plus a
    // second member, then no members at all. The context registered in between stays attached to
    // the group until the empty configuration removes both.
    @Test
    void replicationGroupConfigurationsSetTheMembersAndAnEmptyOneDeletesTheGroup() {
        controller.updateReplicationGroup(configuration("orders", member("node-1", Role.PRIMARY)));
        // The boolean argument is false here; the snapshot test passes true and finds isDcbContext
        // set after its restore.
        controller.registerContext("orders", "orders-eu", Map.of("event.index-format", "JUMP_SKIP_INDEX"), false);
        controller.registerContext("orders", "orders-us", Map.of(), false);
        // Unregistering orders-us leaves orders-eu in place, and the next assertions check both
        // outcomes against the database.
        controller.unregisterContext("orders", "orders-us");
        assertFalse(contexts.findById("orders-us").isPresent());
        assertEquals(Set.of("node-1@PRIMARY"), members("orders"));
        assertEquals("orders", contexts.findById("orders-eu").orElseThrow().getReplicationGroup().getName());

        // The new configuration changes node-1 to SECONDARY and adds node-2. The stored member set
        // is replaced, not appended to, so members("orders") yields exactly these two entries.
        controller.updateReplicationGroup(configuration("orders", member("node-1", Role.SECONDARY),
                                                        member("node-2", Role.PRIMARY)));
        assertEquals(Set.of("node-1@SECONDARY", "node-2@PRIMARY"), members("orders"));
        // The node names are compared as a set because their order is not part of what is checked.
        assertEquals(Set.of("node-1", "node-2"), Set.copyOf(controller.getNodeNames("orders")));
        assertEquals(Set.of("orders-eu"), controller.findByName("orders").orElseThrow().getContexts().stream()
                                                    .map(AdminContext::getName).collect(Collectors.toSet()));

        // A configuration with no nodes is the delete case: the group disappears, and so does
        // orders-eu, which was still registered in it.
        controller.updateReplicationGroup(configuration("orders"));
        assertFalse(controller.findByName("orders").isPresent());
        assertFalse(contexts.findById("orders-eu").isPresent());
    }

    /**
     * A node that is to join while the cluster's nodes run different versions is refused, and the group keeps its
     * members.
     */
    @Test
    void aNodeRefusedForItsVersionIsNotStoredAsMember() {
        // The starting configuration also goes through the consumer as an _admin log entry. That
        // way node-1 is stored by the same path that later refuses node-2. blockLast subscribes to
        // the returned Flux and waits for it to finish.
        configConsumer.consume("_admin", logEntry(configuration("invoices", member("node-1", Role.PRIMARY))))
                      .blockLast();
        ReplicationGroupConfiguration withNode2 = configuration("invoices", member("node-1", Role.PRIMARY),
                                                                member("node-2", Role.PRIMARY));
        // The refusal surfaces from blockLast as a NonTransientApplyExecutionException. Afterwards
        // node-1 is still the only member, and the replicator never received an add-node
        // registration.
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> configConsumer.consume("_admin", logEntry(withNode2)).blockLast());
        assertEquals(Set.of("node-1@PRIMARY"), members("invoices"));
        verify(replicator, never()).registerAddNode(any(), anyLong(), any());
    }

    // Uses the changes store on its own, with two change definitions for group billing: index 1
    // carries two entries and index 2 adds node-3.
    @Test
    void configurationChangesAreKeptInOrderUntilCompleted() {
        changes.create(change(1, List.of(entry("first"), entry("second")), null, null));
        changes.create(change(2, null, ReplicationGroupMember.newBuilder().setNodeName("node-3").build(), null));

        // findFirst returns the pending change with index 1 ahead of index 2. Its entries come
        // back in the order they were created, first then second.
        AdminConfigurationChange next = changes.findFirst("billing").orElseThrow();
        assertEquals(1, next.index());
        assertEquals(List.of("first", "second"),
                     next.entries().orElseThrow().stream().map(ConfigurationChangeEntry::getType).toList());

        // retry records a failure on change 1. Retries go from 0 to 1, the message is kept as
        // lastError, and nextRunAt moves to at least 1000 past the created value. The change still
        // comes first afterwards.
        changes.retry("billing", 1, 1000, "node-3 unavailable");
        next = changes.findFirst("billing").orElseThrow();
        assertEquals(1, next.retries());
        assertEquals(Optional.of("node-3 unavailable"), next.lastError());
        assertTrue(next.nextRunAt() >= next.created() + 1000);

        // Completing index 1 removes it, so the change that adds node-3 becomes first, and one
        // change is left for billing.
        changes.complete("billing", 1);
        next = changes.findFirst("billing").orElseThrow();
        assertEquals("node-3", next.addedNode().orElseThrow().getNodeName());
        assertEquals(1, changes.count("billing"));

        // delete removes every remaining change of the group, so the count drops from 1 to 0.
        changes.delete("billing");
        assertEquals(0, changes.count("billing"));
    }

    /**
     * A member that joins the admin group later gets the contexts and users from the snapshot of its leader.
     */
    @Test
    void theAdminSnapshotRestoresContextsAndUsers() {
        controller.updateReplicationGroup(configuration("payments", member("node-1", Role.PRIMARY)));
        controller.registerContext("payments", "payments-eu", Map.of("max-segment-size", "1000"), true);
        users.save(UserProtoConverter.createJpaUser(User.newBuilder().setName("carol").setPassword("hash-of-carol")
                                                        .addRoles(UserContextRole.newBuilder().setContext("payments-eu")
                                                                                  .setRole("READ")).build()));
        // Both stores are bound to the admin group: one streams contexts through the controller,
        // the other streams users through the users store.
        List<SnapshotDataStore> stores = List.of(new AdminContextSnapshotDataStore(RaftAdminGroup.getAdmin(), controller),
                                                 new AdminUserSnapshotDataStore(RaftAdminGroup.getAdmin(), users));
        // concatMap streams the stores one after the other, so all context objects come before all
        // user objects in the list; block waits until the whole list is collected.
        List<SerializedObject> snapshot = Flux.fromIterable(stores).concatMap(store -> store.streamSnapshotData(null))
                                              .collectList().block();

        // Removing the admin data and clearing the stores first means the lookups below can only
        // succeed if the snapshot put the data back.
        controller.unregisterAllAdminData();
        stores.forEach(SnapshotDataStore::clear);
        // Each object goes to every store whose canApplySnapshotData accepts its type, and it is
        // applied with the PRIMARY role.
        snapshot.forEach(object -> stores.stream().filter(store -> store.canApplySnapshotData(object.getType()))
                                         .forEach(store -> store.applySnapshotData(object, Role.PRIMARY)));

        AdminContext context = contexts.findById("payments-eu").orElseThrow();
        assertEquals("payments", context.getReplicationGroup().getName());
        assertEquals(Map.of("max-segment-size", "1000"), context.getMetaDataMap());
        assertTrue(context.isDcbContext());
        AdminUser carol = users.findById("carol").orElseThrow();
        assertEquals("hash-of-carol", carol.getPassword());
        assertEquals(Set.of("READ@payments-eu"), carol.getRoles().stream().map(r -> r.getRole() + "@" + r.getContext())
                                                     .collect(Collectors.toSet()));
    }

    // Renders each member as node@ROLE, for example node-1@PRIMARY, so tests can compare member
    // sets regardless of order. It throws if the group does not exist.
    private Set<String> members(String replicationGroup) {
        AdminReplicationGroup group = controller.findByName(replicationGroup).orElseThrow();
        return group.getMembers().stream().map(m -> m.getClusterNode().getName() + "@" + m.getRole())
                    .collect(Collectors.toSet());
    }

    // With no members passed in, this builds the empty configuration that the first test uses to
    // delete the group.
    private static ReplicationGroupConfiguration configuration(String name, NodeInfoWithLabel... members) {
        return ReplicationGroupConfiguration.newBuilder().setReplicationGroupName(name).addAllNodes(List.of(members))
                                            .build();
    }

    // Uses the node name as label, host name and internal host name, with fixed ports: 8124 for
    // gRPC, 8224 for internal gRPC and 8024 for HTTP.
    private static NodeInfoWithLabel member(String node, Role role) {
        return NodeInfoWithLabel.newBuilder().setLabel(node).setRole(role).setNode(
                NodeInfo.newBuilder().setNodeName(node).setHostName(node).setInternalHostName(node)
                        .setGrpcPort(8124).setGrpcInternalPort(8224).setHttpPort(8024)).build();
    }

    // Wraps a configuration as a log entry whose serialized type is the fully qualified
    // ReplicationGroupConfiguration class name and whose data is the protobuf bytes. This is the
    // form the consumer is given in the refused-node test.
    private static Entry logEntry(ReplicationGroupConfiguration configuration) {
        return Entry.newBuilder().setSerializedObject(SerializedObject.newBuilder().setType(
                ReplicationGroupConfiguration.class.getName()).setData(configuration.toByteString())).build();
    }

    // The entry's data is the UTF-8 bytes of its own type, so the type string alone tells entries
    // apart.
    private static ConfigurationChangeEntry entry(String type) {
        return ConfigurationChangeEntry.newBuilder().setType(type).setData(ByteString.copyFromUtf8(type)).build();
    }

    // Builds an anonymous change definition for group billing; null entries, a null added member
    // or a null removed member become empty Optionals.
    private static AdminConfigurationChangeDefinition change(long index, List<ConfigurationChangeEntry> entries,
                                                             ReplicationGroupMember added,
                                                             RemoveReplicationGroupMember removed) {
        return new AdminConfigurationChangeDefinition() {
            @Override
            public long index() {
                return index;
            }

            @Override
            public String replicationGroup() {
                return "billing";
            }

            @Override
            public Optional<List<ConfigurationChangeEntry>> entries() {
                return Optional.ofNullable(entries);
            }

            @Override
            public Optional<ReplicationGroupMember> addedNode() {
                return Optional.ofNullable(added);
            }

            @Override
            public Optional<RemoveReplicationGroupMember> removedNode() {
                return Optional.ofNullable(removed);
            }
        };
    }

    // Starts only the datasource, Hibernate, JPA repository and transaction auto-configuration. It
    // scans entities in the admin and plugin packages and imports the admin stores, the controller
    // and the consumer; the beans below supply mocks for the remaining dependencies.
    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {AdminReplicationGroupsJpa.class, PluginPackageJpa.class})
    @EnableJpaRepositories(basePackageClasses = AdminReplicationGroupsJpa.class)
    @Import({AdminReplicationGroupsJpa.class, AdminContextsJpa.class, AdminNodesJpa.class,
            AdminConfigurationFactoryJpa.class, AdminConfigurationChangesJpa.class,
            AdminUsersJpa.class, AdminReplicationGroupController.class, AdminConfigConsumer.class})
    static class Config {

        @Bean
        ConfigurationChangesReplicator configurationChangesReplicator() {
            return mock(ConfigurationChangesReplicator.class);
        }

        @Bean
        AdminStorageLocations adminStorageLocations() {
            return mock(AdminStorageLocations.class);
        }

        /**
         * A cluster whose nodes run different versions.
         */
        @Bean
        ClusterController clusterController() {
            return mock(ClusterController.class);
        }
    }
}
