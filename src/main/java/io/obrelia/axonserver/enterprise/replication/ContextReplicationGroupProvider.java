package io.obrelia.axonserver.enterprise.replication;

import java.util.Map;

/**
 * Provides a map between all the contexts and the groups (from the controldb)
 *
 */
public interface ContextReplicationGroupProvider {

    /**
     * Returns a map from the context to its replication group
     *
     * @return map from the context to its replication group
     */
    Map<String, String> getAll();

    /**
     * Returns the replication group for the specified context
     *
     * @param context the name of the context
     * @return the replication group of the specified context
     */
    String get(String context);
}
