/*
 * Declares the storage operations for admin configuration changes keyed by a string id: create one
 * from a definition, look up, delete, record completion or a retry with a token and error, list,
 * sync and count.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.List;
import java.util.Optional;

public interface AdminConfigurationChanges {

    void create(AdminConfigurationChangeDefinition change);

    Optional<AdminConfigurationChange>  findFirst(String id);

    void delete(String id);

    void complete(String id, long tokenOfCompleted);

    void retry(String id, long tokenOfFailed, int retries, String error);

    List<AdminConfigurationChange> findAll();

    void sync(AdminConfigurationChange adminConfigurationChange);

    void deleteAll();

    long count(String id);

}
