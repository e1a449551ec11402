/*
 * Spring Data JPA repository for user entities keyed by their generated Long id. Its derived
 * finders return users through the User interface by context, list of contexts, username, or
 * context plus username.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.User;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

interface ReplicationGroupUserRepository extends JpaRepository<ReplicationGroupUserJpa, Long> {

    Iterable<User> findAllByContextIn(List<String> context);

    Iterable<User> findAllByContext(String context);
    Iterable<User> findAllByUsername(String username);

    Optional<User> findByContextAndUsername(String context, String name);
}
