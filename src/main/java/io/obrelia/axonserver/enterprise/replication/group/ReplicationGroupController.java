/*
 * Keeps the runtime Context records of this node's replication groups in the Contexts repository
 * and answers lookups from them: the contexts of a group, the group of a context, the log index at
 * which a context was added, and this node's role for a context. Log entries arrive through
 * addContext, updateContext and deleteContext, and snapshots through merge. Each of these writes
 * the repository first and only then publishes the matching ContextEvents event, so a listener
 * that reads the repository already sees the new state.
 */
package io.obrelia.axonserver.enterprise.replication.group;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.enterprise.replication.ContextReplicationGroupProvider;
import io.obrelia.axonserver.enterprise.replication.ContextReplicationIndexProvider;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupContexts;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The contexts of the replication groups of this node, as the groups' logs and snapshots change them. Adding,
 * changing and deleting a context is announced as a {@link ContextEvents} event, on which the event stores act.
 * It gives the replication group of each context, and the log index at which a context was added.
 */
@Component
public class ReplicationGroupController implements ContextReplicationGroupProvider, ContextReplicationIndexProvider {

    private final Contexts contexts;
    private final ReplicationGroupMembers replicationGroupMembers;
    private final RuntimeConfigurationFactory runtimeConfigurationFactory;
    /**
     * Only getName() is used from it, as this node's name when looking up its membership in a
     * group.
     */
    private final MessagingPlatformConfiguration messagingPlatformConfiguration;
    private final ApplicationEventPublisher eventPublisher;

    public ReplicationGroupController(Contexts contexts,
                                      ReplicationGroupMembers replicationGroupMembers,
                                      RuntimeConfigurationFactory runtimeConfigurationFactory,
                                      MessagingPlatformConfiguration messagingPlatformConfiguration,
                                      ApplicationEventPublisher eventPublisher) {
        this.contexts = contexts;
        this.replicationGroupMembers = replicationGroupMembers;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
        this.messagingPlatformConfiguration = messagingPlatformConfiguration;
        this.eventPublisher = eventPublisher;
    }

    public List<Context> findContextsByReplicationGroupName(String replicationGroup) {
        return contexts.findByReplicationGroupName(replicationGroup);
    }

    /**
     * Returns names only, in repository order; ApplicationSnapshotDataStore uses this list to pick
     * which applications to stream and to clear.
     */
    public List<String> getContextNames(String replicationGroup) {
        return findContextsByReplicationGroupName(replicationGroup).stream().map(Context::getName).toList();
    }

    public Optional<String> findReplicationGroupByContext(String context) {
        return contexts.findById(context).map(Context::getReplicationGroupName);
    }

    /**
     * Builds one entry per stored context, from its name to its replication group name, in a new
     * map filled at the time of the call.
     */
    @Override
    public Map<String, String> getAll() {
        return contexts.findAll().stream().collect(Collectors.toMap(Context::getName,
                                                                    Context::getReplicationGroupName));
    }

    @Override
    public String get(String context) {
        // Unlike findReplicationGroupByContext, an unknown context is an error here: it throws
        // MessagingPlatformException with CONTEXT_NOT_FOUND instead of returning empty.
        return findReplicationGroupByContext(context).orElseThrow(
                () -> new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND, context + ": context not found"));
    }

    @Override
    public long lastReplicationIndex(String context) {
        // A context that is not stored gives 0 rather than an error, for example before addContext
        // has run for it.
        return contexts.findById(context).map(Context::getReplicationIndex).orElse(0L);
    }

    /**
     * @return the role of this node in the replication group of the context, null when it is not a member
     */
    public Role getMyRoleForContext(String context) {
        // Two lookups are made: context to group name, then the member with that group and this
        // node's configured name. An unknown context and a group without this node both end in
        // null.
        return findReplicationGroupByContext(context)
                .flatMap(group -> replicationGroupMembers.findByGroupIdAndNodeName(group,
                                                                                  messagingPlatformConfiguration.getName()))
                .map(ReplicationGroupMember::role)
                .orElse(null);
    }

    @Transactional
    public void addContext(String replicationGroup, String contextName, Map<String, String> metaData,
                           boolean dcbContext, long index) {
        // An existing context is reused as found, so it keeps the replication group it already
        // has; only a new context is created in replicationGroup.
        Context context = contexts.findById(contextName)
                                  .orElseGet(() -> runtimeConfigurationFactory.context(contextName, replicationGroup));
        context.setMetaDataMap(metaData);
        context.setDcbContext(dcbContext);
        // Stores the log index of this entry, which lastReplicationIndex later returns for the
        // context.
        context.setReplicationIndex(index);
        Context saved = contexts.save(context);
        // ContextCreated is published whether or not the context already existed. The role is
        // looked up after the save. The two zeros take the place where merge passes the snapshot's
        // first event token and first snapshot token.
        eventPublisher.publishEvent(new ContextEvents.ContextCreated(saved, replicationGroup,
                                                                     getMyRoleForContext(contextName), 0, 0));
    }

    @Transactional
    public void updateContext(String replicationGroup, String contextName, Map<String, String> metaData) {
        // A context that is not stored is ignored: nothing is saved and no ContextUpdated is
        // published.
        contexts.findByIdForUpdate(contextName).ifPresent(context -> {
            context.setMetaDataMap(metaData);
            contexts.save(context);
            // The event carries the metadata passed in, which is the same map just set on the
            // context.
            eventPublisher.publishEvent(new ContextEvents.ContextUpdated(contextName, metaData));
        });
    }

    @Transactional
    public void deleteContext(String contextName, boolean preserveEventStore) {
        // The entity is read before it is deleted so that ContextDeleted can still carry it and
        // its replication group name. An unknown name does nothing.
        contexts.findById(contextName).ifPresent(context -> {
            contexts.deleteById(contextName);
            // preserveEventStore is only passed on to the listeners of ContextDeleted; this method
            // touches no event store itself.
            eventPublisher.publishEvent(new ContextEvents.ContextDeleted(context,
                                                                         context.getReplicationGroupName(),
                                                                         preserveEventStore));
        });
    }

    /**
     * Makes the contexts of the group those of the snapshot: the contexts that it holds are added or updated, the
     * others of the group are deleted.
     */
    @Transactional
    public void merge(ReplicationGroupContexts replicationGroupContexts, Role role) {
        String replicationGroup = replicationGroupContexts.getReplicationGroupName();
        // These are the names the snapshot holds; they are used to find the stored contexts of the
        // group that the snapshot no longer has.
        Set<String> names = replicationGroupContexts.getContextList().stream()
                                                    .map(io.obrelia.axonserver.grpc.internal.Context::getContextName)
                                                    .collect(Collectors.toSet());
        // Deletions run before the upserts, always with preserveEventStore false. Example: the
        // group stores A, B and C and the snapshot holds B and D, so A and C are deleted, B is
        // updated and D is created.
        getContextNames(replicationGroup).stream()
                                         .filter(name -> !names.contains(name))
                                         .forEach(name -> deleteContext(name, false));
        replicationGroupContexts.getContextList().forEach(snapshotContext -> {
            Optional<Context> existing = contexts.findById(snapshotContext.getContextName());
            Context context = existing.orElseGet(() -> runtimeConfigurationFactory.context(
                    snapshotContext.getContextName(), replicationGroup));
            // Only the metadata and the purge count are taken from the snapshot entry.
            context.setMetaDataMap(snapshotContext.getMetaDataMap());
            context.setPurgeCount(snapshotContext.getPurgeCount());
            Context saved = contexts.save(context);
            // existing separates new contexts from known ones. New contexts get ContextCreated
            // with the caller's role and the snapshot's first tokens; known ones get
            // ContextUpdated with the saved metadata.
            if (existing.isEmpty()) {
                eventPublisher.publishEvent(new ContextEvents.ContextCreated(saved, replicationGroup, role,
                                                                             snapshotContext.getFirstEventToken(),
                                                                             snapshotContext.getFirstSnapshotToken()));
            } else {
                eventPublisher.publishEvent(new ContextEvents.ContextUpdated(saved.getName(),
                                                                             saved.getMetaDataMap()));
            }
        });
    }
}
