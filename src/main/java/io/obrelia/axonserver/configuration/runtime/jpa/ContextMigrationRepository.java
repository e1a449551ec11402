/*
 * Spring Data repository for ContextMigrationJpa rows, keyed by the context name string.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import org.springframework.data.repository.ListCrudRepository;

public interface ContextMigrationRepository extends ListCrudRepository<ContextMigrationJpa, String> {
}
