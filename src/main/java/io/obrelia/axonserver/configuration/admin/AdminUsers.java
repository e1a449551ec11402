/*
 * Repository contract for users keyed by name, with save, single and bulk delete, and flush.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.List;
import java.util.Optional;

/**
 * Admin configuration of users.
 */
public interface AdminUsers {

    AdminUser save(AdminUser user);

    Optional<AdminUser> findById(String name);

    void deleteAll();

    List<AdminUser> findAll();

    void flush();

    void delete(AdminUser user);
}
