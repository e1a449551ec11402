/*
 * Maps users in both directions between the protobuf User message and the AdminUser entity,
 * through one shared JPA-backed configuration factory. Each role becomes a context and role pair
 * on either side, and the message's password is copied only when the entity has one.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.configuration.admin.jpa.AdminConfigurationFactoryJpa;
import io.obrelia.axonserver.grpc.internal.User;
import io.obrelia.axonserver.grpc.internal.UserContextRole;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Converts users between the message that the admin raft log holds and the control database's form.
 */
public class UserProtoConverter {

    private static final AdminConfigurationFactory factory = new AdminConfigurationFactoryJpa();

    private UserProtoConverter() {
    }

    /**
     * Builds one role per message entry from its context and role, gathers them into a set, then
     * creates the user with the message's name and password.
     */
    public static AdminUser createJpaUser(User user) {
        return factory.adminUser(user.getName(), user.getPassword(),
                                 user.getRolesList().stream()
                                     .map(role -> factory.adminUserRole(role.getContext(), role.getRole()))
                                     .collect(Collectors.toSet()));
    }

    public static User createUserWithRoles(AdminUser user, Collection<AdminUserRole> roles) {
        User.Builder builder = User.newBuilder().setName(user.getUserName());
        // The guard is needed because protobuf builder setters reject null, so a user without a
        // password leaves the field unset in the message.
        if (user.getPassword() != null) {
            builder.setPassword(user.getPassword());
        }
        roles.forEach(role -> builder.addRoles(UserContextRole.newBuilder().setContext(role.getContext())
                                                              .setRole(role.getRole())));
        return builder.build();
    }
}
