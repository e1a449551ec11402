/*
 * Applies a replicated log entry that purges the data of one context. The PurgeContext payload is
 * parsed and the context is looked up through Contexts. If found, DCB contexts are cleared through
 * EventStoreService and SnapshotStoreService, and others through
 * LocalEventStore.deleteAllEventData. The purge count is then incremented and saved, and a
 * ContextPurged event is published. Exceptions come back as an error flux, and success yields a
 * single done milestone.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.PurgeContext;
import io.obrelia.axonserver.localstorage.LocalEventStore;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Consumes an entry of {@link PurgeContext} to be applied in context. Purge context is removing all events for the
 * context and increases the purge count.
 */
@Component
public class PurgeContextConsumer implements LogEntryConsumer {

    private final Contexts contexts;
    private final LocalEventStore localEventStore;
    private final SnapshotStoreService snapshotStoreService;
    private final EventStoreService eventStoreService;
    private final ApplicationEventPublisher eventPublisher;

    /**
     * The entry type is the payload class name, exposed publicly so other code can use the same
     * value.
     */
    public static final String PURGE_ENTRY_TYPE = PurgeContext.class.getName();

    public PurgeContextConsumer(Contexts contexts, LocalEventStore localEventStore,
                                EventStoreService eventStoreService,
                                SnapshotStoreService snapshotStoreService,
                                ApplicationEventPublisher eventPublisher) {
        this.contexts = contexts;
        this.localEventStore = localEventStore;
        this.eventStoreService = eventStoreService;
        this.snapshotStoreService = snapshotStoreService;
        this.eventPublisher = eventPublisher;
    }


    @Override
    public String entryType() {
        return PURGE_ENTRY_TYPE;
    }

    @Override
    public boolean syncExecution() {
        return true;
    }

    /**
     * When invoked through the Spring proxy, consume runs inside a transaction that covers the
     * lookup, the purge and the save.
     */
    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        try {
            applyPurgeEntry(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            // Failures, including a payload parse error, surface as an error signal rather than as
            // an exception thrown from consume.
            return Flux.error(ex);
        }
    }

    private void applyPurgeEntry(Entry entry) throws InvalidProtocolBufferException {
        PurgeContext eventsWithToken = PurgeContext.parseFrom(entry.getSerializedObject()
                                                                   .getData());
        // An unknown context id makes the entry a no-op: nothing is deleted, no count changes and
        // no event is published, yet a done milestone is still returned.
        contexts.findById(eventsWithToken.getContext())
                .ifPresent(context -> {
                    if( context.isDcbContext()) {
                        eventStoreService.purgeContext(eventsWithToken.getContext());
                        snapshotStoreService.purgeContext(eventsWithToken.getContext());
                    } else {
                        // block() waits for the reactive deletion to finish, so the purge count is
                        // raised only after the data is gone.
                        localEventStore.deleteAllEventData(eventsWithToken.getContext()).block();
                    }
                    // For example, a context purged twice before has a count of 2 and is saved
                    // with 3.
                    context.setPurgeCount(context.getPurgeCount() + 1);
                    contexts.save(context);

                    eventPublisher.publishEvent(new ContextEvents.ContextPurged(eventsWithToken.getContext()));
                });
    }
}
