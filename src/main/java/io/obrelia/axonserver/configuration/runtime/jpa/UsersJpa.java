/*
 * Exposes ReplicationGroupUserRepository through the Users interface. Lookups return the
 * repository's results directly, and save converts any User into a ReplicationGroupUserJpa before
 * storing it.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.User;
import io.obrelia.axonserver.configuration.runtime.Users;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class UsersJpa implements Users {

    private final ReplicationGroupUserRepository repository;

    /**
     * Matches on username alone, so the same username in several contexts yields several users.
     */
    public Iterable<User> findByName(String name) {
        return repository.findAllByUsername(name);
    }

    @Override
    public Iterable<User> findAllByContext(String context) {
        return repository.findAllByContext(context);
    }

    /**
     * The copy is built from context and username, then password and roles are added through
     * setters; entity instances are used as they are.
     */
    private ReplicationGroupUserJpa toJpa(User user) {
        if (user instanceof ReplicationGroupUserJpa) {
            return (ReplicationGroupUserJpa) user; // already an instance of ReplicationGroupUserJpa
        }
        ReplicationGroupUserJpa result = new ReplicationGroupUserJpa(user.getContext(), user.getUsername());
        result.setPassword(user.getPassword());
        result.setRoles(user.getRoles());
        return result;
    }

    @Override
    public Iterable<User> findAllByContextIn(List<String> contexts) {
        return repository.findAllByContextIn(contexts);
    }

    @Override
    public void delete(User user) {
        repository.delete((ReplicationGroupUserJpa) user);
    }

    @Override
    public User save(User user) {
        return repository.save(toJpa(user));
    }

    @Override
    public Optional<User> findByContextAndUsername(String context, String username) {
        return repository.findByContextAndUsername(context, username);
    }

    public UsersJpa(ReplicationGroupUserRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<User> findAll() {
        // Returned as an unmodifiable view, which also types the list as User rather than the
        // entity class.
        return Collections.unmodifiableList(repository.findAll());
    }
}
