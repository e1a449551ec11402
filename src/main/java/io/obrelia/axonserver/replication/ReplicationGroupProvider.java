/*
 * Maps a context to its replication group, and a replication group to its contexts.
 */
package io.obrelia.axonserver.replication;

import java.util.Collection;

public interface ReplicationGroupProvider {

    String replicationGroup(String context);

    Collection<String> contexts(String replicationGroup);
}
