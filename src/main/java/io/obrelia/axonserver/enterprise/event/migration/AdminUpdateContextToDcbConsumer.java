/*
 * Applies replicated admin log entries that switch a context to DCB mode. consume parses the
 * context name from the entry payload, sets the stored admin context's DCB flag if it is not
 * already set, saves it, and publishes a ContextUpdatedInAdmin event. The work runs in one
 * transaction, and the outcome is reported through the returned Flux instead of being thrown.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ContextName;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Consumer that marks a context as DCB-enabled in the admin database when the corresponding
 * log entry is applied.
 */
@Component
public class AdminUpdateContextToDcbConsumer implements LogEntryConsumer {

    private final ApplicationEventPublisher publisher;
    /**
     * entryType returns this value, so it names the log entries this consumer handles.
     */
    public static final String ENTRY_TYPE = "ADMIN_UPDATE_CONTEXT_TO_DCB";

    private final AdminContexts adminContexts;

    public AdminUpdateContextToDcbConsumer(AdminContexts adminContexts,
                                           ApplicationEventPublisher publisher) {
        this.adminContexts = adminContexts;
        this.publisher = publisher;
    }

    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry e) {
        // Any exception, including a malformed payload, comes back as an error Flux. On success
        // the Flux emits exactly one done milestone.
        try {
            markContextAsDcb(e);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception exception) {
            return Flux.error(exception);
        }
    }

    private void markContextAsDcb(Entry e) throws InvalidProtocolBufferException {
        // The entry payload must be a serialized ContextName message, otherwise
        // InvalidProtocolBufferException reaches consume.
        var data = ContextName.parseFrom(e.getSerializedObject().getData());
        // If no admin context has this name, nothing changes and the entry still completes as
        // done.
        adminContexts.findById(data.getContext()).ifPresent(context -> {
            // Replaying the entry for a context that is already DCB neither saves nor publishes
            // again.
            if (!context.isDcbContext()) {
                context.setDcbContext(true);
                adminContexts.save(context);
                publisher.publishEvent(new ContextEvents.ContextUpdatedInAdmin(data.getContext()));
            }
        });
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }
}
