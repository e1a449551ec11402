/*
 * Checks user and role handling against an in-memory H2 database whose schema Hibernate creates
 * and drops with the context. Config builds a trimmed Spring context that has only the datasource,
 * JPA, repository and transaction auto-configurations and the user, role and password-encoder
 * beans, so the controllers run over real tables. Passwords are checked through the injected
 * PasswordEncoder's matches, not by comparing strings, because the stored value is a hash. Role
 * sets are compared as "role@context" strings built by the roles helper.
 */
package io.obrelia.axonserver.admin.user.requestprocessor;

import io.obrelia.axonserver.access.roles.RoleController;
import io.obrelia.axonserver.config.PasswordEncoderConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.configuration.admin.AdminUsers;
import io.obrelia.axonserver.configuration.admin.jpa.AdminUsersJpa;
import io.obrelia.axonserver.configuration.common.Role;
import io.obrelia.axonserver.configuration.common.jpa.RoleRepository;
import io.obrelia.axonserver.configuration.common.jpa.RolesJpa;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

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
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.transaction.support.TransactionTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Users on the control database, as the admin log's consumer applies them: users are created with a hashed password
 * and their roles, changed (an empty password keeps the old one), listed and deleted; the role list is the roles
 * table's.
 */
@SpringBootTest(classes = UserControllerTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:users", "spring.jpa.hibernate.ddl-auto=create-drop"})
class UserControllerTest {

    @Autowired
    UserController userController;
    @Autowired
    RoleController roleController;
    @Autowired
    PasswordEncoder passwordEncoder;
    @Autowired
    JdbcTemplate jdbcTemplate;
    // Used together with transactionTemplate to change a stored user directly through the
    // repository, bypassing UserController.
    @Autowired
    AdminUsers adminUsers;
    @Autowired
    TransactionTemplate transactionTemplate;

    @Test
    void usersAreCreatedChangedListedAndDeleted() {
        // Bob is kept through the whole test, so the listing and deletion steps can show that
        // changes to alice leave other users alone.
        userController.updateUser("alice", "secret", Set.of(role("ADMIN", "*")));
        userController.updateUser("bob", "other", Set.of(role("READ", "default")));

        AdminUser alice = userController.findUser("alice").orElseThrow();
        assertTrue(passwordEncoder.matches("secret", alice.getPassword()));
        assertEquals(Set.of("ADMIN@*"), roles(alice));

        // The roles are replaced, not merged: ADMIN@* from the first call must be gone, leaving
        // exactly READ@default and WRITE@default.
        userController.updateUser("alice", "", Set.of(role("READ", "default"), role("WRITE", "default")));
        alice = userController.findUser("alice").orElseThrow();
        assertTrue(passwordEncoder.matches("secret", alice.getPassword()), "an empty password keeps the old one");
        assertEquals(Set.of("READ@default", "WRITE@default"), roles(alice));

        // Compared as a set because the listing order is not what is tested here; once one user is
        // left, the later check can compare a plain list.
        assertEquals(Set.of("alice", "bob"),
                     userController.getUsers().stream().map(AdminUser::getUserName).collect(Collectors.toSet()));

        userController.deleteUser("alice");
        assertFalse(userController.findUser("alice").isPresent());
        assertEquals(List.of("bob"), userController.getUsers().stream().map(AdminUser::getUserName).toList());
    }

    @Test
    void rolesOfAStoredUserAreReplacedInItsTransaction() {
        userController.updateUser("carol", "secret", Set.of(role("ADMIN", "*")));
        // The entity is loaded and its roles set inside one transaction, and no save call is made,
        // so the check below depends on the change being written when the transaction commits and
        // on the old ADMIN role being removed.
        transactionTemplate.executeWithoutResult(status -> adminUsers.findById("carol").orElseThrow()
                                                                     .setRoles(Set.of(role("READ", "default"))));
        assertEquals(Set.of("READ@default"), roles(userController.findUser("carol").orElseThrow()));
        // Removing carol keeps the exact user set asserted by the other test valid in whatever
        // order the tests run, since both share the same in-memory database.
        userController.deleteUser("carol");
    }

    @Test
    void theRoleListIsTheRolesTable() {
        // The row goes straight into the roles table with plain SQL. The expected list holds
        // exactly this one role, so nothing else may have put rows in that table.
        jdbcTemplate.update("insert into roles (role, description) values (?, ?)", "MONITOR", "reads metrics");
        assertEquals(List.of("MONITOR"), roleController.listRoles().stream().map(Role::getRole).toList());
    }

    // Flattens roles to strings so that sets compare by value whatever the AdminUserRole
    // implementation's equals does; role READ in context default becomes "READ@default".
    private static Set<String> roles(AdminUser user) {
        return user.getRoles().stream().map(r -> r.getRole() + "@" + r.getContext()).collect(Collectors.toSet());
    }

    // An anonymous AdminUserRole carrying only a name and a context, so the controller gets role
    // input that is not a stored entity.
    private static AdminUserRole role(String role, String context) {
        return new AdminUserRole() {
            @Override
            public String getRole() {
                return role;
            }

            @Override
            public String getContext() {
                return context;
            }
        };
    }

    // Entities and repositories are scanned from the packages of AdminUsersJpa and RoleRepository,
    // and the beans under test are imported explicitly rather than found by component scanning.
    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {AdminUsersJpa.class, RoleRepository.class})
    @EnableJpaRepositories(basePackageClasses = {AdminUsersJpa.class, RoleRepository.class})
    @Import({AdminUsersJpa.class, RolesJpa.class, UserController.class, RoleController.class,
            PasswordEncoderConfiguration.class})
    static class Config {

        // Declared here because JdbcTemplate auto-configuration is not among the imported ones;
        // the role test needs it to insert raw rows.
        @Bean
        JdbcTemplate jdbcTemplate(javax.sql.DataSource dataSource) {
            return new JdbcTemplate(dataSource);
        }
    }
}
