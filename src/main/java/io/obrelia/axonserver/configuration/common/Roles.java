/*
 * Read-only access that lists all stored roles, with no lookup or write operations.
 */
package io.obrelia.axonserver.configuration.common;

import java.util.List;

public interface Roles {
    List<Role> findAll();
}
