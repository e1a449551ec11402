/*
 * Creates an "admin" user from a configured initial password, but only when access control is
 * enabled and a password is set. If an admin user already exists, it is left unchanged and a
 * warning is logged instead.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.admin.application.api.ClientApplication;
import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.configuration.admin.jpa.UserRoleJpa;
import io.obrelia.axonserver.rest.svg.mapping.AxonServers;
import io.obrelia.axonserver.util.StringUtils;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class InitialAdminUserInitializer {

    private static final Logger logger = LoggerFactory.getLogger(InitialAdminUserInitializer.class);

    @Autowired
    private UserController userController;

    /**
     * Defaults to false when the property is absent, so without explicit configuration
     * tryInitializeAdminUser does nothing at all.
     */
    @Value("${obrelia.axonserver.accesscontrol.enabled:#{false}}")
    private boolean accessControlEnabled;

    /**
     * Defaults to null when the property is absent.
     */
    @Value("${obrelia.axonserver.accesscontrol.initial-admin-password:#{null}}")
    private String initialAdminPassword;

    public void tryInitializeAdminUser() {
        if (accessControlEnabled && !StringUtils.isEmpty(initialAdminPassword)) {
            // updateUser runs only when findUser returns empty, so an existing admin's password
            // and roles are never overwritten by the configured value. The new user gets the
            // single role parsed from AxonServers.F.
            if (userController.findUser("admin").isEmpty()) {
                logger.info(ClientApplication.F(""));
                userController.updateUser("admin", initialAdminPassword, Set.of(UserRoleJpa.parse(AxonServers.F(""))));
            } else {
                logger.warn(ClientApplication.F(""));
            }
        }
    }
}
