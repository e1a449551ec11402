/*
 * Applies a replicated context metadata update after checking that the requested tier
 * configuration is compatible with the current one. consume runs the update in a transaction and
 * turns the outcome into a Flux: one done milestone, or an error signal. An incompatible request
 * is raised as NonTransientApplyExecutionException, which reaches the caller as that error signal.
 * On success the context metadata is updated, and the ContextUpdate is registered as a
 * configuration change under the context's replication group and the entry's log index. An entry
 * naming an unknown context is skipped and reports done.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.admin.context.requestprocessor.ContextTierConfiguration;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.enterprise.cluster.internal.handlers.BiDiUpdateLicenseHandler;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ContextUpdate;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * LogEntryConsumer that executes entries with type {@link #ADMIN_UPDATE_CONTEXT_TYPE}.
 *
 */
@Component
public class AdminUpdateContextConsumer implements LogEntryConsumer {

    /**
     * Entry type string returned by entryType.
     */
    public static final String ADMIN_UPDATE_CONTEXT_TYPE = "ADMIN_UPDATE_CONTEXT";
    private final AdminContextController contextController;
    private final ConfigurationChangesReplicator replicator;

    public AdminUpdateContextConsumer(AdminContextController contextController,
                                      ConfigurationChangesReplicator replicator) {
        this.contextController = contextController;
        this.replicator = replicator;
    }

    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry e) {
        try {
            applyContextUpdate(e);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    private void applyContextUpdate(Entry e) throws InvalidProtocolBufferException {
        ContextUpdate contextUpdate = ContextUpdate.parseFrom(e.getSerializedObject().getData());
        // An empty Optional means no such context; nothing is validated, updated or registered.
        contextController.getContext(contextUpdate.getContextName()).ifPresent(context -> {
            // Both configurations are built from metadata maps: the requested one from the update
            // entry, the current one from the stored context. This lets the two be compared.
            ContextTierConfiguration requestedConfiguration =
                    new ContextTierConfiguration(contextUpdate.getMetaDataMap());
            ContextTierConfiguration currentConfiguration =
                    new ContextTierConfiguration(context.getMetaDataMap());
            try {
                requestedConfiguration.validateCompatibility(currentConfiguration);
            } catch (IllegalArgumentException illegalArgumentException) {
                // This exception is thrown when the change is not applicable.
                // Since the change is rejected, the request should not be retried
                throw new NonTransientApplyExecutionException(illegalArgumentException.getMessage(),
                        illegalArgumentException);
            }
            // Reached only when validation passed, so a rejected update never changes stored
            // metadata.
            contextController.updateContext(contextUpdate.getContextName(), contextUpdate.getMetaDataMap());

            // fromMessage types the change with the ContextUpdate class name and stores the whole
            // update; the description is formatted from the context name.
            replicator.registerChange(context.getReplicationGroup().getName(),
                    e.getIndex(),
                    ConfigurationChangeEntryUtils.fromMessage(contextUpdate,
                            String.format(BiDiUpdateLicenseHandler.F(""),
                                    contextUpdate.getContextName())));
        });
    }

    @Override
    public String entryType() {
        return ADMIN_UPDATE_CONTEXT_TYPE;
    }
}
