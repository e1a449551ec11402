/*
 * Applies an application definition from the admin log. It stores the application locally,
 * announces the update, and then builds one ContextApplication change entry per affected context,
 * grouping these by replication group and registering them with the configuration-changes
 * replicator. The affected contexts are the union of the contexts the stored application had
 * before this entry and the contexts named in the new role list. Contexts the application no
 * longer has roles in therefore also get an entry, holding only whatever roles still apply to
 * them. A role definition with the empty context stands for all contexts, both when choosing
 * contexts and when collecting roles.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.access.application.AppEvents;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ApplicationContextRole;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.ContextApplication;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Handles an application entry from the internal raft group. Creates / updates the application in the local database
 * and publishes an {@link AppEvents.AppUpdated} to reload the applications in memory.
 * Creates local entries for the replication group/context specific configuration changes for each replication group where
 * the application is used
 */
@Component
public class AdminApplicationConsumer implements LogEntryConsumer {

    private final AdminApplicationController applicationController;
    private final ConfigurationChangesReplicator configurationChangesReplicator;
    private final ApplicationEventPublisher eventPublisher;
    private final AdminContextController contextController;

    public AdminApplicationConsumer(AdminApplicationController applicationController,
                                    ApplicationEventPublisher eventPublisher,
                                    AdminContextController contextController,
                                    ConfigurationChangesReplicator configurationChangesReplicator) {
        this.applicationController = applicationController;
        this.eventPublisher = eventPublisher;
        this.contextController = contextController;
        this.configurationChangesReplicator = configurationChangesReplicator;
    }

    @Transactional
    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws InvalidProtocolBufferException {
        Application application = Application.parseFrom(entry.getSerializedObject().getData());
        // Filled from the stored application before synchronize runs, so the contexts of the
        // version that existed before this entry are captured.
        Set<String> affectedContexts = new HashSet<>();
        applicationController.get(application.getName())
                             .ifPresent(app -> app.getContexts()
                                                  .forEach(appContext -> affectedContexts.add(appContext.getContext())));
        applicationController.synchronize(ApplicationProtoConverter.createJpaApplication(application));

        eventPublisher.publishEvent(new AppEvents.AppUpdated(application.getName()));

        // Adds every context the new definition assigns roles in. Old contexts {a, b} with new
        // roles for {b, c} give the set {a, b, c}.
        application.getRolesPerContextList()
                   .forEach(appRoles -> affectedContexts.add(appRoles.getContext()));


        Map<String, List<ConfigurationChangeEntry>> contextChanges = new HashMap<>();

        // An empty context name in the set acts as a wildcard, so every known context gets a
        // change entry instead of only the named ones.
        if (affectedContexts.contains("")) {
            contextController.getContexts()
                             .forEach(context -> addContextChanges(application, context, contextChanges));
        } else {
            contextController.getContexts(affectedContexts).forEach(
                    context -> addContextChanges(application, context, contextChanges)
            );
        }
        // One registerChange call is made per replication group, carrying all of that group's
        // context entries and this entry's log index. If no contexts match, the map stays empty
        // and nothing is registered.
        contextChanges.forEach((context, changes) -> configurationChangesReplicator
                .registerChange(context, entry.getIndex(), changes));
    }

    private void addContextChanges(Application application, AdminContext context,
                                   Map<String, List<ConfigurationChangeEntry>> contextChanges) {
        // Lists are keyed by replication group name, not by context, so two contexts in the same
        // group share one list.
        List<ConfigurationChangeEntry> changesForContext = contextChanges
                .computeIfAbsent(context.getReplicationGroup().getName(), k -> new LinkedList<>());

        Collection<String> roles = collectRoles(application, context.getName());

        // Hashed token, token prefix and metadata are copied unchanged from the admin entry; only
        // the roles are narrowed to this context.
        ContextApplication contextApplication = ContextApplication.newBuilder()
                                                                  .setContext(context.getName())
                                                                  .setName(application.getName())
                                                                  .setHashedToken(application.getToken())
                                                                  .setTokenPrefix(application.getTokenPrefix())
                                                                  .putAllMetaData(application.getMetaDataMap())
                                                                  .addAllRoles(roles)
                                                                  .build();

        changesForContext.add(ConfigurationChangeEntryUtils.fromMessage(contextApplication,
                                          String.format(RaftGroupRepositoryManager.F(""),
                                                 application.getName(),
                                                 context.getName())));
    }

    @Override
    public String entryType() {
        // The entry type is the fully qualified class name of the Application message.
        return Application.class.getName();
    }

    /**
     * Returns the union of the roles granted for exactly this context and the roles granted under
     * the empty context. For example, {READ} for ctx1 and {ADMIN} for the empty context give
     * {READ, ADMIN} for ctx1 and {ADMIN} for ctx2, with duplicates collapsing in the set.
     */
    private Collection<String> collectRoles(Application application, String context) {
        Set<String> roles = new HashSet<>();
        for (ApplicationContextRole roleDefinition : application.getRolesPerContextList()) {
            if (context.equals(roleDefinition.getContext())) {
                roles.addAll(roleDefinition.getRolesList());
            }
            // This is deliberately not an else branch: both checks run for every definition, so
            // roles under the empty context are added for every context.
            if (roleDefinition.getContext().equals("")) {
                roles.addAll(roleDefinition.getRolesList());
            }
        }
        return roles;
    }
}
