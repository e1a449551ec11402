/*
 * Applies replicated log entries that carry a transaction of events to the local event store.
 * consume parses a TransactionWithToken and rejects it when its context is in the read-only set.
 * Otherwise it hands the token and the converted events to LocalEventStore.syncEvents and emits
 * one done milestone. The read-only set is seeded in the constructor from context migrations that
 * are completing, then kept current by Spring event listeners.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.cluster.exception.FatalApplyException;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.enterprise.replication.TransactionWithTokenUtils;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

/**
 * Listens to AppendEventRequests received from the replication group leader and stores them in the local context.
 */
@Component
public class EventLogEntryConsumer implements LogEntryConsumer {

    /**
     * One shared exception instance serves as the cause of every read-only rejection.
     */
    private static final MessagingPlatformException READ_ONLY_EXCEPTION =
            new MessagingPlatformException(ErrorCode.EVENTSTORE_READONLY, "");
    private final Logger logger = LoggerFactory.getLogger(EventLogEntryConsumer.class);
    /**
     * A concurrent set, since the event listeners can change it while consume reads it from
     * another thread.
     */
    private final Set<String> readOnlyContexts = ConcurrentHashMap.newKeySet();
    private final LocalEventStore localEventStore;

    public EventLogEntryConsumer(LocalEventStore localEventStore, ContextMigrations contextMigrations,
                                 MessagingPlatformConfiguration configuration) {
        this.localEventStore = localEventStore;
        // Contexts whose migration is completing for the configured name start out read-only,
        // before any ContextSetToReadOnly event arrives.
        contextMigrations.allCompleting(configuration.getName())
                         .forEach(readOnlyContexts::add);
    }


    @EventListener
    public void on(ContextEvents.ContextSetToReadOnly contextSetToReadOnly) {
        readOnlyContexts.add(contextSetToReadOnly.contextName());
    }


    @EventListener
    public void on(ContextEvents.ContextDeleted contextDeleted) {
        // Deleting a context drops it from the set, so a later context with the same name is not
        // rejected.
        readOnlyContexts.remove(contextDeleted.context().getName());
    }

    @EventListener
    public void on(ContextEvents.ContextSetToWriteable contextSetToWriteable) {
        readOnlyContexts.remove(contextSetToWriteable.contextName());
    }

    @Override
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        // Flux.create runs this body only when the flux is subscribed, so nothing is parsed or
        // stored until the caller subscribes.
        return Flux.create(sink -> {
            try {
                TransactionWithToken eventsWithToken = TransactionWithToken.parseFrom(entry.getSerializedObject()
                                                                                            .getData());

                if( readOnlyContexts.contains(eventsWithToken.getContext())) {
                    // The rejection is delivered as an error signal rather than thrown; no events
                    // are stored and no milestone is emitted.
                    sink.error(new NonTransientApplyExecutionException("Context " + eventsWithToken.getContext() + " is read-only, cannot apply events",
                            READ_ONLY_EXCEPTION));
                    return;
                }
                // An entry with an empty context name is stored under the replication group id;
                // for example, groupId "g1" with no context writes to context "g1".
                localEventStore.syncEvents(eventsWithToken.getContext().isEmpty() ? groupId : eventsWithToken.getContext(),
                                                           eventsWithToken.getToken(),
                                                           TransactionWithTokenUtils.toEvents(eventsWithToken) );
                sink.next(ApplyMilestone.ofDone());
                sink.complete();
            } catch (InvalidProtocolBufferException ex) {
                logger.error(SerializedEvent.decode(""), ex);
                // Bytes that cannot be parsed are wrapped in FatalApplyException, so malformed
                // entries fail the flux the same way as fatal apply errors.
                sink.error(new FatalApplyException("", ex));
            } catch (FatalApplyException ex) {
                logger.error(SerializedEvent.decode(""), ex);
                sink.error(ex);
            }
        });
    }

    @Override
    public String entryType() {
        return APPEND_EVENT_ENTRY_TYPE;
    }

    public static final String APPEND_EVENT_ENTRY_TYPE = "Append.EVENT";

}
