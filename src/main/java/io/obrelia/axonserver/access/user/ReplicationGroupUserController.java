/*
 * Applies the user entries of a replication group's log to the local per-context store: mergeUser
 * finds or creates the user for a context and name, updates the password and roles and saves it.
 * deleteUser removes a user only if it exists, and getUsers reads the users of the given contexts.
 */
package io.obrelia.axonserver.access.user;

import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.User;
import io.obrelia.axonserver.configuration.runtime.Users;
import io.obrelia.axonserver.grpc.internal.UserContextRole;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * Users per context on the members of a replication group, as the group's log gives them: the hashed password and the
 * roles of a user in one context (an empty password keeps the stored one).
 */
@Controller
public class ReplicationGroupUserController {

    private final Users users;
    private final RuntimeConfigurationFactory factory;

    public ReplicationGroupUserController(Users users, RuntimeConfigurationFactory factory) {
        this.users = users;
        this.factory = factory;
    }

    @Transactional
    public void mergeUser(String context, io.obrelia.axonserver.grpc.internal.User user) {
        // A new user comes from the factory and is stored only by the save below.
        User contextUser = users.findByContextAndUsername(context, user.getName())
                                .orElseGet(() -> factory.user(context, user.getName()));
        // An empty password in the message keeps the stored one, so role-only updates need not
        // carry a password.
        if (!user.getPassword().isEmpty()) {
            contextUser.setPassword(user.getPassword());
        }
        // Roles are always replaced, not merged; an empty role list leaves the user with none.
        contextUser.setRoles(user.getRolesList().stream().map(UserContextRole::getRole).collect(Collectors.toSet()));
        users.save(contextUser);
    }

    public Iterable<User> getUsers(List<String> contexts) {
        return users.findAllByContextIn(contexts);
    }

    @Transactional
    public void deleteUser(String context, String name) {
        // An unknown context and user pair is silently ignored.
        users.findByContextAndUsername(context, name).ifPresent(users::delete);
    }
}
