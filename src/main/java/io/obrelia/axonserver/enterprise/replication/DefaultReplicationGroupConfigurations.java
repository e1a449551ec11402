package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;

import java.util.Iterator;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Retrieves the configurations of all replication groups from the Control database.
 *
 */
@Component
public class DefaultReplicationGroupConfigurations implements ReplicationGroupConfigurations {

    private final AdminReplicationGroups adminReplicationGroups;
    private final Function<AdminReplicationGroup, ReplicationGroupConfiguration> groupConfigurationMapper;

    /**
     * Constructor with a given mapper.
     *
     * @param adminReplicationGroups the repository with the contexts
     * @param groupConfigurationMapper    a mapper from a context to an {@link ReplicationGroupConfiguration}
     */
    public DefaultReplicationGroupConfigurations(AdminReplicationGroups adminReplicationGroups,
                                                 Function<AdminReplicationGroup, ReplicationGroupConfiguration> groupConfigurationMapper) {
        this.adminReplicationGroups = adminReplicationGroups;
        this.groupConfigurationMapper = groupConfigurationMapper;
    }

    /**
     * Autowired constructor.
     *
     * @param adminReplicationGroups the repository with the contexts
     */
    @Autowired
    public DefaultReplicationGroupConfigurations(AdminReplicationGroups adminReplicationGroups) {
        this(adminReplicationGroups, new ReplicationGroupConfigurationMapping());
    }

    @NotNull
    @Override
    public Iterator<ReplicationGroupConfiguration> iterator() {
        return adminReplicationGroups.findAll().map(groupConfigurationMapper).iterator();
    }
}
