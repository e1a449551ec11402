/*
 * Looks up, saves and deletes contexts by name or by replication group. Both defaults build on
 * findById.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public interface Contexts {

    Optional<Context> findById(String context);

    Optional<Context> findByIdForUpdate(String context);

    void deleteById(String context);

    Context save(Context context);

    List<Context> findByReplicationGroupName(String replicationGroupName);

    Collection<Context> findAll();

    /**
     * Throws IllegalStateException with the message "<name>: not found" when the context is
     * absent.
     */
    default Context getById(String context) {
        return findById(context).orElseThrow(() -> new IllegalStateException(context + ": not found"));
    }

    /**
     * Returns empty for an unknown context, which keeps that case apart from a known context with
     * the flag off.
     */
    default Optional<Boolean> isDcbContext(String context) {
        return findById(context).map(Context::isDcbContext);
    }
}
