/*
 * Spring component that reports whether a context's replication group contains at least one member
 * in the SECONDARY role. It first looks up the context, then the members of its replication group.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.grpc.cluster.Role;

import org.springframework.stereotype.Component;

@Component
public class DefaultSecondaryNodesConfigured implements SecondaryNodesConfigured {

    private final Contexts contexts;
    private final ReplicationGroupMembers members;

    public DefaultSecondaryNodesConfigured(Contexts contexts,
                                           ReplicationGroupMembers members) {
        this.contexts = contexts;
        this.members = members;
    }

    /**
     * Returns false when the context is unknown or its group has no secondary member; the stream
     * stops scanning at the first secondary it finds.
     */
    @Override
    public boolean configured(String context) {
        return contexts.findById(context).map(c -> members.findByGroupId(c.getReplicationGroupName())
                                                          .stream()
                                                          .anyMatch(n -> Role.SECONDARY.equals(n.role())))
                       .orElse(false);
    }
}
