/*
 * A change is identified by its index within a named replication group, and its payload is carried
 * by three Optionals. describe in AdminConfigurationChange reads them, giving a member change
 * precedence over entries.
 */
package io.obrelia.axonserver.configuration.admin;

import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;

import java.util.List;
import java.util.Optional;

/**
 * Definition of a configuration change of a replication group: the entries to apply, or a member that is added or
 * removed.
 */
public interface AdminConfigurationChangeDefinition {

    long index();

    String replicationGroup();

    Optional<List<ConfigurationChangeEntry>> entries();

    Optional<ReplicationGroupMember> addedNode();

    Optional<RemoveReplicationGroupMember> removedNode();
}
