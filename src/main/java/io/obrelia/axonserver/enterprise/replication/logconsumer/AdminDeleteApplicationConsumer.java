/*
 * Applies a replicated entry that deletes an application by name. After locking admin data and
 * parsing the Application payload, an existing application is deleted, an AppDeleted event is
 * published, and a ContextApplication record is prepared for each context the application was
 * linked to. These records are grouped by replication group, and each group is registered with the
 * changes replicator under the entry's index. Deleting an unknown application does nothing beyond
 * taking the lock and writing the debug log.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.access.application.AppEvents;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.admin.AdminApplicationContext;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.enterprise.replication.admin.PluginChangesHandler;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.ContextApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Component that processes entries of type "DELETE_APPLICATION" in the admin journal. The log entry data is of type
 * {@link io.obrelia.axonserver.grpc.internal.Application} and contains the name of the application that is deleted.
 */
@Component
public class AdminDeleteApplicationConsumer implements LogEntryConsumer {

    /**
     * Used for the debug trace of each processed entry.
     */
    private final Logger logger = LoggerFactory.getLogger(AdminDeleteApplicationConsumer.class);
    public static final String ENTRY_TYPE = "DELETE_APPLICATION";

    private final ConfigurationChangesReplicator configurationChangesReplicator;
    private final AdminApplicationController applicationController;
    /**
     * Publishes AppDeleted after the local delete.
     */
    private final ApplicationEventPublisher eventPublisher;
    /**
     * Supplies all contexts, or those matching a set of names, and thereby their replication
     * groups.
     */
    private final AdminContextController contextController;
    /**
     * Provides the admin-data lock taken at the start of processEntry.
     */
    private final ClusterController clusterController;

    /**
     * Constructor for the component.
     *
     * @param applicationController          used to lookup applications
     * @param eventPublisher                 used to publish application deleted event
     * @param contextController              used to look up replication groups for an application
     * @param configurationChangesReplicator used to replicate application deleted event to all contexts used by the application
     * @param clusterController              used to lock the admin data
     */

    public AdminDeleteApplicationConsumer(AdminApplicationController applicationController,
                                          ApplicationEventPublisher eventPublisher,
                                          AdminContextController contextController,
                                          ConfigurationChangesReplicator configurationChangesReplicator,
                                          ClusterController clusterController) {
        this.applicationController = applicationController;
        this.eventPublisher = eventPublisher;
        this.contextController = contextController;
        this.configurationChangesReplicator = configurationChangesReplicator;
        this.clusterController = clusterController;
    }

    /**
     * Gives one done milestone when processEntry returns; otherwise the exception is wrapped in an
     * error Flux instead of being thrown.
     */
    @Transactional
    @Override
    public Flux<ApplyMilestone> consume(String entryType, Entry entry) {
        try {
            processEntry(entryType, entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    /**
     * Reports ENTRY_TYPE as the type of entry this consumer handles.
     */
    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }

    /**
     * consumerName receives the entry type passed to consume and is used only in the debug log.
     */
    private void processEntry(String consumerName, Entry applicationEntry) throws InvalidProtocolBufferException {
        // The lock is taken before parsing, so the lookup, the delete and the change registration
        // below all run after it.
        clusterController.lockAdminData();
        Application application = Application.parseFrom(applicationEntry.getSerializedObject().getData());
        logger.debug("", consumerName, application.getName());
        // oldApplication is fetched before the delete, so its context list is still available
        // below to decide where the deletion is propagated.
        applicationController.get(application.getName()).ifPresent(oldApplication -> {
            applicationController.delete(application.getName());
            eventPublisher.publishEvent(new AppEvents.AppDeleted(application.getName()));

            // Holds one list per replication group name, so contexts in the same group share a
            // single registerChange call.
            Map<String, List<ConfigurationChangeEntry>> changeList = new HashMap<>();
            Set<String> oldContexts = oldApplication.getContexts()
                                                    .stream()
                                                    .map(AdminApplicationContext::getContext)
                                                    .collect(Collectors.toSet());
            // If the application's contexts include the literal compared here, every known context
            // gets a change; otherwise only the contexts the application named do. For example,
            // contexts A and B in group g1 and C in g2 give g1 -> [A, B] and g2 -> [C], which
            // means two registerChange calls.
            if (oldContexts.contains("")) {
                contextController.getContexts().forEach(context -> addContextChanges(application, context, changeList));
            } else {
                contextController.getContexts(oldContexts)
                                 .forEach(ctx -> addContextChanges(application, ctx, changeList));
            }
            // Each group gets its own call, and all calls share this entry's index; because a
            // HashMap is used, the order of the groups is unspecified.
            changeList.forEach((replicationGroup, changes) -> configurationChangesReplicator.registerChange(
                    replicationGroup,
                    applicationEntry.getIndex(),
                    changes));
        });
    }

    /**
     * Adds one ContextApplication carrying only the context and application name, with no roles or
     * token, to the list of the context's replication group, creating that list on first use.
     */
    private void addContextChanges(Application application, AdminContext context,
                                   Map<String, List<ConfigurationChangeEntry>> changeList) {
        List<ConfigurationChangeEntry> changes = changeList.computeIfAbsent(context.getReplicationGroup().getName(),
                                                                            k -> new LinkedList<>());
        ContextApplication appMessage = ContextApplication.newBuilder().setContext(context.getName())
                                                          .setName(application.getName()).build();
        // Described with the application name and the context name.
        changes.add(ConfigurationChangeEntryUtils.fromMessage(appMessage,
                                                              String.format(PluginChangesHandler.decode(""),
                                                                            application.getName(),
                                                                            context.getName())));
    }
}
