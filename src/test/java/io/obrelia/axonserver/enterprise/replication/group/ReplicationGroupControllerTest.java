/*
 * Runs the runtime replication-group controller and the raft group repository manager on an
 * in-memory H2 database, with the property obrelia.axonserver.name set to me. The test class
 * records the application events published during each test. Where roles matter, a test first
 * stores group members through the repository manager and then adds contexts through the
 * controller. It reads back context names, this node's role, storage and next-tier membership, log
 * indexes and the ContextCreated, ContextUpdated and ContextDeleted events. One test saves a
 * member entity directly to check that its learner and pending-delete flags are stored.
 */
package io.obrelia.axonserver.enterprise.replication.group;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.jpa.ContextsJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.ReplicationGroupMembersJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.RuntimeConfigurationFactoryJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.TaskJpa;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.Context;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupContexts;
import io.obrelia.axonserver.util.ContextNotFoundException;

import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The contexts of a replication group as its log and snapshots set them, and what this node keeps of them by its
 * role in the group, on the control database.
 */
@SpringBootTest(classes = ReplicationGroupControllerTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:groups", "spring.jpa.hibernate.ddl-auto=create-drop",
                "obrelia.axonserver.name=me"})
@RecordApplicationEvents
class ReplicationGroupControllerTest {

    @Autowired
    ReplicationGroupController controller;
    @Autowired
    RaftGroupRepositoryManager repositoryManager;
    // Holds only the events published while the current test method runs, so events from other
    // tests do not show up here.
    @Autowired
    ApplicationEvents events;
    @Autowired
    ReplicationGroupMembersJpa members;

    @Test
    void contextOfTheGroupIsStoredAnnouncedAndKeptByRole() {
        // me is PRIMARY in g1 next to other as SECONDARY, and is the only member of g2, as
        // MESSAGING_ONLY; me is the name set in the test properties.
        repositoryManager.update("g1", List.of(node("me", Role.PRIMARY), node("other", Role.SECONDARY)));
        repositoryManager.update("g2", List.of(node("me", Role.MESSAGING_ONLY)));

        // The last argument is the log index of the addition; lastReplicationIndex returns 7 for
        // orders below.
        controller.addContext("g1", "orders", Map.of("k", "v"), false, 7);
        controller.addContext("g2", "messages", Map.of(), false, 8);

        // The first ContextCreated event is for orders and carries PRIMARY, this node's role in
        // g1.
        ContextEvents.ContextCreated created = events.stream(ContextEvents.ContextCreated.class).findFirst().orElseThrow();
        assertEquals("orders", created.context().getName());
        assertEquals(Role.PRIMARY, created.role());
        assertEquals(List.of("orders"), controller.getContextNames("g1"));
        assertEquals(Role.MESSAGING_ONLY, controller.getMyRoleForContext("messages"));
        // As PRIMARY in g1 this node keeps storage for orders; as MESSAGING_ONLY in g2 it keeps
        // none for messages. For orders the next-tier event stores are here the SECONDARY node
        // other, and messages has none. An unknown context throws instead of returning false.
        assertTrue(repositoryManager.containsStorageContext("orders"));
        assertFalse(repositoryManager.containsStorageContext("messages"));
        assertEquals(Set.of("other"), repositoryManager.nextTierEventStores("orders"));
        assertTrue(repositoryManager.nextTierEventStores("messages").isEmpty());
        assertThrows(ContextNotFoundException.class, () -> repositoryManager.containsStorageContext("unknown"));
        // the group and log index of a context, as the raft controller and the event store's head store ask them
        assertEquals("g2", controller.get("messages"));
        assertEquals("g1", controller.getAll().get("orders"));
        assertEquals(7, controller.lastReplicationIndex("orders"));
        assertThrows(MessagingPlatformException.class, () -> controller.get("unknown"));
    }

    // Starts g3 with the contexts old and kept, then merges a snapshot that lists only kept and
    // new.
    @Test
    void snapshotMakesTheGroupsContextsItsOwn() {
        controller.addContext("g3", "old", Map.of(), false, 1);
        controller.addContext("g3", "kept", Map.of(), false, 2);

        // merge applies the snapshot as PRIMARY. old, which is missing from the snapshot, is
        // deleted; kept gets the snapshot's metadata a=b; new is created with first event token
        // 100 as its default.
        controller.merge(ReplicationGroupContexts.newBuilder()
                                                 .setReplicationGroupName("g3")
                                                 .addContext(Context.newBuilder().setContextName("kept")
                                                                    .putMetaData("a", "b"))
                                                 .addContext(Context.newBuilder().setContextName("new")
                                                                    .setFirstEventToken(100))
                                                 .build(), Role.PRIMARY);

        assertEquals(Set.of("kept", "new"), Set.copyOf(controller.getContextNames("g3")));
        assertEquals(List.of("old"), events.stream(ContextEvents.ContextDeleted.class)
                                           .map(deleted -> deleted.context().getName()).toList());
        assertEquals(100, events.stream(ContextEvents.ContextCreated.class)
                                .filter(c -> c.context().getName().equals("new"))
                                .findFirst().orElseThrow().defaultFirstEventToken());
        assertEquals(Map.of("a", "b"), events.stream(ContextEvents.ContextUpdated.class)
                                             .findFirst().orElseThrow().metaData());
    }

    // Saves a mocked member through the JPA store and reads it back by group and node name, so
    // both flags must survive conversion into the stored entity.
    @Test
    void learnerAndPendingDeleteOfAMemberAreStored() {
        ReplicationGroupMember member = mock(ReplicationGroupMember.class);
        when(member.groupId()).thenReturn("g4");
        when(member.nodeId()).thenReturn("late-id");
        when(member.nodeName()).thenReturn("late");
        when(member.learner()).thenReturn(true);
        when(member.pendingDelete()).thenReturn(true);
        members.save(member);

        ReplicationGroupMember stored = members.findByGroupIdAndNodeName("g4", "late").orElseThrow();
        assertTrue(stored.learner());
        assertTrue(stored.pendingDelete());
    }

    // The node id is the name with -id appended, for example me-id; the host is the name and the
    // port is 8224.
    private static Node node(String name, Role role) {
        return Node.newBuilder().setNodeId(name + "-id").setNodeName(name).setHost(name).setPort(8224)
                   .setRole(role).build();
    }

    // Enables JPA repositories from the TaskJpa package but includes only interfaces whose names
    // match ReplicationGroupContextRepository or ReplicationGroupMemberRepository. It imports the
    // runtime stores, the controller and the repository manager.
    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {TaskJpa.class, PluginPackageJpa.class})
    @EnableJpaRepositories(basePackageClasses = TaskJpa.class,
            includeFilters = @ComponentScan.Filter(type = FilterType.REGEX,
                    pattern = ".*\\.ReplicationGroup(Context|Member)Repository"))
    @Import({ContextsJpa.class, ReplicationGroupMembersJpa.class, RuntimeConfigurationFactoryJpa.class,
            ReplicationGroupController.class, RaftGroupRepositoryManager.class})
    static class Config {

        // Creates the configuration bean with its no-argument constructor, for the imported
        // classes that depend on it.
        @Bean
        MessagingPlatformConfiguration messagingPlatformConfiguration() {
            return new MessagingPlatformConfiguration();
        }
    }
}
