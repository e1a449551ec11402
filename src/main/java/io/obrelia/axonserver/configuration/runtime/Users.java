/*
 * Storage operations for users kept per context, found by context and user name or listed for one
 * or several contexts.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.List;
import java.util.Optional;

public interface Users {

    Optional<User> findByContextAndUsername(String context, String userName);

    Iterable<User> findAllByContext(String context);

    Iterable<User> findAllByContextIn(List<String> contexts);

    List<User> findAll();

    void delete(User user);

    User save(User user);
}
