/*
 * Storage contract for contexts keyed by name, with lookup by owning replication group.
 */
package io.obrelia.axonserver.enterprise.context;

import io.obrelia.axonserver.enterprise.jpa.ReplicationGroupContext;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public interface ContextConfiguration {

    void deleteById(String context);

    ReplicationGroupContext save(ReplicationGroupContext context);

    Optional<ReplicationGroupContext> findById(String context);

    default ReplicationGroupContext getById(String context) {
        // Unlike findById, a missing context is an error. For example, an absent "orders" throws
        // IllegalStateException with the message "orders: not found".
        return findById(context)
                .orElseThrow(() -> new IllegalStateException(context + ": not found"));
    }

    List<ReplicationGroupContext> findByReplicationGroupName(String replicationGroup);

    Collection<ReplicationGroupContext> findAll();
}
