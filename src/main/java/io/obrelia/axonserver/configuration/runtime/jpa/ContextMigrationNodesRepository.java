/*
 * Spring Data repository for per-node migration rows, keyed by ContextNode. Status is matched as
 * strings because the column holds enum names, so the values passed must be Status constant names
 * to find anything. The other queries find or delete every row of one context.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import java.util.Collection;
import java.util.List;

import org.springframework.data.repository.ListCrudRepository;

public interface ContextMigrationNodesRepository extends ListCrudRepository<ContextMigrationNodesJpa, ContextMigrationNodesJpa.ContextNode> {
    List<ContextMigrationNodesJpa> findAllByNodeNameAndStatusIn(String nodeName, List<String> status);

    Collection<ContextMigrationNodesJpa> findAllByContext(String context);

    void deleteAllByContext(String context);
}
