/*
 * Adapts a Spring Data UserRepository to the AdminUsers interface, turning any AdminUser into a
 * UserJpa entity before saving and handing stored entities back under the AdminUser type.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUsers;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class AdminUsersJpa implements AdminUsers {

    private final UserRepository repository;

    @Override
    public AdminUser save(AdminUser user) {
        // Returns the entity that the repository hands back, which may be a different instance
        // from the argument.
        return repository.save(toUserJpa(user));
    }

    @Override
    public Optional<AdminUser> findById(String name) {
        // The identity map only widens Optional<UserJpa> to Optional<AdminUser>.
        return repository.findById(name).map(u -> u);
    }

    public AdminUsersJpa(UserRepository repository) {
        this.repository = repository;
    }

    @Override
    public void deleteAll() {
        repository.deleteAll();
    }

    @Override
    public List<AdminUser> findAll() {
        // Callers cannot add or remove users through the returned list.
        return Collections.unmodifiableList(repository.findAll());
    }

    private UserJpa toUserJpa(AdminUser user) {
        // An entity passes through unchanged, so an already loaded user is updated rather than
        // rebuilt from its getters.
        if (user instanceof UserJpa) {
            return (UserJpa) user;
        }

        return new UserJpa(user.getUserName(), user.getPassword(), user.getRoles());
    }

    @Override
    public void flush() {
        repository.flush();
    }

    @Override
    public void delete(AdminUser user) {
        // Deletes by user name alone, so any object with a matching name removes the stored user.
        repository.deleteById(user.getUserName());
    }
}
