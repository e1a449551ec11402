/*
 * A user in a context with a password and a set of role names.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Set;
import java.util.stream.Collectors;

public interface User {

    String getContext();

    String getUsername();

    String getPassword();

    void setPassword(String password);

    Set<String> getRoles();

    default Set<String> getQualifiedRoles() {
        return getRoles().stream().map(r -> r + "@" + getContext()).collect(Collectors.toSet());
    }

    void setRoles(Set<String> strings);
}
