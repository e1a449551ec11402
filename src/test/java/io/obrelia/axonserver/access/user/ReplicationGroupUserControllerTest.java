/*
 * Exercises the user and application controllers that a replication group member uses, against an
 * in-memory H2 database. The runtime repositories Users and Applications read back what the
 * controllers wrote. Entries are keyed by context plus name, so a second merge of dave or billing
 * in orders overwrites the first. The second test stores one of each and then calls clear on the
 * snapshot data stores built for group _admin. Those stores get a mocked group controller that
 * lists orders as _admin's context, and the entries in orders must survive.
 */
package io.obrelia.axonserver.access.user;

import io.obrelia.axonserver.access.application.ReplicationGroupApplicationController;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;
import io.obrelia.axonserver.configuration.runtime.Applications;
import io.obrelia.axonserver.configuration.runtime.User;
import io.obrelia.axonserver.configuration.runtime.Users;
import io.obrelia.axonserver.configuration.runtime.jpa.ApplicationsJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.RuntimeConfigurationFactoryJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.UsersJpa;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.snapshot.ApplicationSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.UserSnapshotDataStore;
import io.obrelia.axonserver.grpc.internal.ContextApplication;
import io.obrelia.axonserver.grpc.internal.UserContextRole;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.data.jpa.autoconfigure.DataJpaRepositoriesAutoConfiguration;
import org.springframework.boot.hibernate.autoconfigure.HibernateJpaAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.transaction.autoconfigure.TransactionAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Users and applications on a member of a replication group, as the group's log gives them: a user's and an application's
 * roles in a context are stored and replaced (an empty password keeps the stored one), and deleted.
 */
@SpringBootTest(classes = ReplicationGroupUserControllerTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:context-users", "spring.jpa.hibernate.ddl-auto=create-drop"})
class ReplicationGroupUserControllerTest {

    // The controllers under test are injected beside the repositories, so the assertions read
    // stored rows directly rather than through the code being tested.
    @Autowired
    ReplicationGroupUserController userController;
    @Autowired
    ReplicationGroupApplicationController applicationController;
    @Autowired
    Users users;
    @Autowired
    Applications applications;

    @Test
    void usersAndApplicationsOfAContextAreMergedAndDeleted() {
        // The first merge for dave in orders stores password hash-1 and the roles READ and WRITE.
        userController.mergeUser("orders", user("hash-1", "READ", "WRITE"));
        // The second merge gives an empty password and only READ. The assertions below show the
        // stored password stays hash-1 while the role set is replaced, not unioned.
        userController.mergeUser("orders", user("", "READ"));
        User dave = users.findByContextAndUsername("orders", "dave").orElseThrow();
        assertEquals("hash-1", dave.getPassword());
        assertEquals(Set.of("READ"), dave.getRoles());
        // deleteUser takes both context and username, so only dave's entry in orders is removed.
        userController.deleteUser("orders", "dave");
        assertFalse(users.findByContextAndUsername("orders", "dave").isPresent());

        // mergeApplication reads context and name from the ContextApplication message itself. The
        // second call replaces PUBLISH_EVENTS with READ_EVENTS instead of adding to it.
        applicationController.mergeApplication(application("PUBLISH_EVENTS"));
        applicationController.mergeApplication(application("READ_EVENTS"));
        assertEquals(Set.of("READ_EVENTS"),
                     applications.findByContextAndName("orders", "billing").orElseThrow().getRoles());
        // Deletion is by context and name, matching how the application was keyed when merged.
        applicationController.deleteApplication("orders", "billing");
        assertFalse(applications.findByContextAndName("orders", "billing").isPresent());
    }

    @Test
    void installingASnapshotOfTheAdminGroupKeepsItsContextsUsersAndApplications() {
        userController.mergeUser("orders", user("hash-1", "READ"));
        applicationController.mergeApplication(application("READ_EVENTS"));
        // The mock answers getContextNames for _admin with orders only, and it is the group
        // controller both snapshot stores are built with.
        ReplicationGroupController groups = Mockito.mock(ReplicationGroupController.class);
        Mockito.when(groups.getContextNames("_admin")).thenReturn(List.of("orders"));

        // Both stores are built for group _admin with the real controllers, so clear acts on the
        // same database the repositories read in the assertions below.
        new UserSnapshotDataStore("_admin", groups, userController).clear();
        new ApplicationSnapshotDataStore("_admin", groups, applicationController).clear();

        assertTrue(users.findByContextAndUsername("orders", "dave").isPresent());
        assertTrue(applications.findByContextAndName("orders", "billing").isPresent());
    }

    // Builds a protobuf User named dave with the given password and one UserContextRole per role,
    // all in orders. The fully qualified name avoids clashing with the imported runtime User
    // entity.
    private static io.obrelia.axonserver.grpc.internal.User user(String password, String... roles) {
        io.obrelia.axonserver.grpc.internal.User.Builder user = io.obrelia.axonserver.grpc.internal.User
                .newBuilder().setName("dave").setPassword(password);
        for (String role : roles) {
            user.addRoles(UserContextRole.newBuilder().setContext("orders").setRole(role));
        }
        return user.build();
    }

    // A ContextApplication for billing in orders with one role. The hashed token and prefix are
    // fixed, since only the roles vary between merges.
    private static ContextApplication application(String role) {
        return ContextApplication.newBuilder().setContext("orders").setName("billing").setHashedToken("hashed")
                                 .setTokenPrefix("token-of").addRoles(role).build();
    }

    // Wires H2, the runtime JPA repositories and RuntimeConfigurationFactoryJpa with both
    // controllers. Entity and repository scanning start from UsersJpa's package, plus
    // PluginPackageJpa's for entities.
    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {UsersJpa.class, PluginPackageJpa.class})
    @EnableJpaRepositories(basePackageClasses = UsersJpa.class)
    @Import({UsersJpa.class, ApplicationsJpa.class, RuntimeConfigurationFactoryJpa.class,
            ReplicationGroupUserController.class, ReplicationGroupApplicationController.class})
    static class Config {
    }
}
