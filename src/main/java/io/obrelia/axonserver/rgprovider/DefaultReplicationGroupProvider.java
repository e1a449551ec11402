/*
 * Maps contexts to replication groups straight from the runtime context repository, with no
 * caching: one query finds the contexts of a group, the other finds the group of a context.
 */
package io.obrelia.axonserver.rgprovider;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Provides mapping between a context and related replication group.
 */
public class DefaultReplicationGroupProvider implements ReplicationGroupProvider {

    private final Contexts contextRepository;

    public DefaultReplicationGroupProvider(Contexts contextRepository) {
        this.contextRepository = contextRepository;
    }

    @Override
    public Collection<String> contexts(String replicationGroup) {
        // Names go into a set, so a group with no contexts gives an empty set.
        return contextRepository.findByReplicationGroupName(replicationGroup).stream()
                                .map(Context::getName)
                                .collect(Collectors.toSet());
    }

    @Override
    public String replicationGroup(String context) {
        // Throws CONTEXT_NOT_FOUND both when the context is absent and when its group name is
        // null, because map turns a null result into an empty Optional.
        return contextRepository.findById(context)
                                .map(Context::getReplicationGroupName)
                                .orElseThrow(() -> new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                                                  context + ": context not found"));
    }
}
