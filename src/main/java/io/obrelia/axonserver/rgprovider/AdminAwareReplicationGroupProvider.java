/*
 * Resolves which replication group a context belongs to, and which contexts a group holds. While
 * the admin supplier returns true it reads the admin context records; otherwise it passes the call
 * to a delegate provider. Group lookups by context are memoized in a concurrent map shared across
 * calls, and an entry is dropped only when a context-unregistered-in-admin event arrives. The
 * contexts-by-group query is never cached.
 */
package io.obrelia.axonserver.rgprovider;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.springframework.context.event.EventListener;

/**
 * Provides mapping between a context and related replication group.
 * When admin is enabled, context mapping is done using the {@link AdminContexts} repository.
 */
public class AdminAwareReplicationGroupProvider implements ReplicationGroupProvider {

    private final ReplicationGroupProvider delegate;
    private final AdminContexts adminContexts;
    /**
     * Maps context name to group name; only non-null results are stored, and an entry is served
     * whichever mode produced it.
     */
    private final Map<String, String> replicationGroupCache = new ConcurrentHashMap<>();
    /**
     * Read again on every call rather than once at construction, so each lookup follows the
     * current mode.
     */
    private final Supplier<Boolean> adminEnabled;

    /**
     * @param adminEnabled   function that returns true when admin is enabled
     * @param adminContexts  admin contexts repositories,
     * @param delegate       provider of context to replication group mapping when it cannot be retrieved from admin
     */
    public AdminAwareReplicationGroupProvider(Supplier<Boolean> adminEnabled, AdminContexts adminContexts,
                                              ReplicationGroupProvider delegate) {
        this.delegate = delegate;
        this.adminEnabled = adminEnabled;
        this.adminContexts = adminContexts;
    }

    @Override
    public Collection<String> contexts(String replicationGroup) {
        if (adminEnabled.get()) {
            // Scans every admin context, skips those with no group, and collects the names into a
            // set, so an unknown group yields an empty set.
            return adminContexts.findAll().stream()
                    .filter(c -> c.getReplicationGroup() != null && c.getReplicationGroup().getName().equals(
                            replicationGroup))
                    .map(AdminContext::getName)
                    .collect(Collectors.toSet());
        }

        return delegate.contexts(replicationGroup);
    }

    @Override
    public String replicationGroup(String context) {
        // A cache hit returns at once, before the admin flag is even checked.
        String replicationGroupName = replicationGroupCache.get(context);
        if (replicationGroupName != null) {
            return replicationGroupName;
        }

        if (adminEnabled.get()) {
            // With admin on, a missing context, or one whose group name is null (map turns null
            // into an empty Optional), ends in CONTEXT_NOT_FOUND, so the delegate below is reached
            // only with admin off.
            replicationGroupName = adminContexts.findById(context).map(ac -> ac.getReplicationGroup().getName())
                                                .orElseThrow(() -> new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                                                                  context + ": context not found"));

        }
        if (replicationGroupName == null) {
            replicationGroupName = delegate.replicationGroup(context);
        }

        if (replicationGroupName != null) {
            replicationGroupCache.put(context, replicationGroupName);
        }

        return replicationGroupName;
    }

    @EventListener
    public void onContextUnregisteredInAdmin(ContextEvents.ContextUnregisteredInAdmin contextDeleted) {
        // Evicts the entry so the next lookup re-reads the mapping instead of serving a stale
        // group.
        replicationGroupCache.remove(contextDeleted.context());
    }
}
