/*
 * Runs AdminApplicationController against an in-memory H2 database whose schema Hibernate creates
 * and drops with the Spring context. It wires only the JPA repositories, the bcrypt hasher and the
 * controller. The test hashes a token with the controller and puts the hash into a protobuf
 * Application. It converts that with ApplicationProtoConverter and hands it to synchronize, then
 * reads the stored entity back, synchronizes a second version under the same name, and deletes it.
 * All steps share one database, so each assertion sees the state the previous call left.
 */
package io.obrelia.axonserver.access.application;

import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplicationContext;
import io.obrelia.axonserver.configuration.admin.jpa.AdminApplicationsJpa;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ApplicationContextRole;
import org.junit.jupiter.api.Test;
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

import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Applications on the control database, as the admin log's consumer applies them: an application is stored under its name with
 * its hashed token and its roles per context, replaced by a later change of the same name, listed and deleted.
 */
@SpringBootTest(classes = AdminApplicationControllerTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:applications", "spring.jpa.hibernate.ddl-auto=create-drop"})
class AdminApplicationControllerTest {

    @Autowired
    AdminApplicationController controller;

    @Test
    void applicationsAreStoredReplacedListedAndDeleted() {
        // hash returns a bcrypt hash, as the checkpw below shows, and it is this hash, not the
        // plain token, that goes into the Application message.
        String hashedToken = controller.hash("token-of-billing");
        controller.synchronize(ApplicationProtoConverter.createJpaApplication(
                application(hashedToken, ApplicationContextRole.newBuilder().setContext("default")
                                                                .addRoles("PUBLISH_EVENTS").build())));
        AdminApplication billing = controller.get("billing").orElseThrow();
        // A fresh BcryptHasher verifies the stored value, which works because a bcrypt hash
        // carries its own salt.
        assertTrue(new BcryptHasher().checkpw("token-of-billing", billing.getHashedToken()));
        // roles joins each context's roles with commas, so one context with one role compares as a
        // single map entry.
        assertEquals(Map.of("default", "PUBLISH_EVENTS"), roles(billing));

        // Same name with a different context: the assertion below shows synchronize replaces the
        // application's contexts, so default is gone rather than merged with orders.
        controller.synchronize(ApplicationProtoConverter.createJpaApplication(
                application(hashedToken, ApplicationContextRole.newBuilder().setContext("orders")
                                                                .addRoles("READ_EVENTS").build())));
        assertEquals(Map.of("orders", "READ_EVENTS"), roles(controller.get("billing").orElseThrow()));
        // count staying at 1 shows the second synchronize updated the billing row by name instead
        // of inserting another.
        assertEquals(1, controller.count());

        controller.delete("billing");
        assertFalse(controller.get("billing").isPresent());
        // getApplications is counted as a stream, confirming nothing is left after deleting the
        // only application.
        assertEquals(0, controller.getApplications().count());
    }

    // Builds the billing application with a fixed description, the given hashed token and one
    // context's roles. The prefix comes from the plain token through tokenPrefix, while the token
    // field holds the hash.
    private static Application application(String hashedToken, ApplicationContextRole roles) {
        return Application.newBuilder().setName("billing").setDescription("invoices").setToken(hashedToken)
                          .setTokenPrefix(AdminApplicationController.tokenPrefix("token-of-billing"))
                          .addRolesPerContext(roles).build();
    }

    // Collectors.toMap throws on a duplicate key, so this helper also fails if a context appears
    // twice.
    private static Map<String, String> roles(AdminApplication application) {
        return application.getContexts().stream().collect(Collectors.toMap(AdminApplicationContext::getContext,
                                                                           c -> String.join(",", c.getRoles())));
    }

    // The four auto-configurations supply the datasource, Hibernate, repositories and
    // transactions. EntityScan also covers PluginPackageJpa's package, so those entities are part
    // of the created schema.
    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {AdminApplicationsJpa.class, PluginPackageJpa.class})
    @EnableJpaRepositories(basePackageClasses = AdminApplicationsJpa.class)
    @Import({AdminApplicationsJpa.class, BcryptHasher.class, AdminApplicationController.class})
    static class Config {
    }
}
