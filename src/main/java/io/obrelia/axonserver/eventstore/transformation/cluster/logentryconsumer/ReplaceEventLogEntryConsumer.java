/*
 * Applies a replicated log entry that replaces one event inside a running event store
 * transformation. The protobuf payload carries the context, the transformation id, the token of
 * the event being replaced, the new event, a sequence value and the principal. These are passed
 * unchanged to EventStoreTransformationService.replaceEvent, with the principal's user name
 * wrapped in a UsernameAuthentication. The returned reactive result is blocked so that the
 * replacement finishes before the entry counts as applied. Non-transient transformation failures
 * are rethrown as non-transient apply failures, and any other exception is rethrown as caught.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.grpc.cluster.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplaceEventLogEntryConsumer implements LogEntryConsumer {

    private final static Logger logger = LoggerFactory.getLogger(ReplaceEventLogEntryConsumer.class);

    /**
     * Routing key returned by entryType: the fully qualified class name of ReplaceEvent.
     */
    public static final String eventTypeName = ReplaceEvent.class.getName();
    private final EventStoreTransformationService transformationService;

    public ReplaceEventLogEntryConsumer(EventStoreTransformationService transformationService) {
        this.transformationService = transformationService;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // Parsing happens outside the try block, so an invalid payload propagates as the parser's
        // own exception and is never wrapped.
        ReplaceEvent replaceEvent = ReplaceEvent.parseFrom(entry.getSerializedObject().getData());
        try {
            // Only the user name is taken from the principal; any other principal fields in the
            // payload are not passed on.
            transformationService.replaceEvent(replaceEvent.getContext(),
                                               replaceEvent.getTransformationId(),
                                               replaceEvent.getToken(),
                                               replaceEvent.getEvent(),
                                               replaceEvent.getSequence(),
                                               new UsernameAuthentication(replaceEvent.getPrincipal()
                                                                                      .getUser()))
                                  .doOnSubscribe(s -> {
                                      // This trace entry is logged when block subscribes, before
                                      // the service does its work; the doOnSuccess entry below
                                      // marks completion.
                                      logger.trace(CompactedEventStoreStateJpa.F(""),
                                                   replaceEvent.getToken(),
                                                   replaceEvent.getTransformationId(),
                                                   replaceEvent.getContext());
                                  })
                                  .doOnSuccess(v -> {
                                      logger.trace(CompactedEventStoreStateJpa.F(""),
                                                   replaceEvent.getToken(),
                                                   replaceEvent.getTransformationId(),
                                                   replaceEvent.getContext());
                                  })
                                  .doOnError(e -> {
                                      // The warning records the failure together with the
                                      // exception, but it does not handle it; the error still
                                      // reaches block and is rethrown into the catch below.
                                      logger.warn(CompactedEventStoreStateJpa.F(""),
                                                   replaceEvent.getToken(),
                                                   replaceEvent.getTransformationId(),
                                                   replaceEvent.getContext(),
                                                   e);
                                  })
                                  .block();
        } catch (Exception e) {
            // non-transient transformation failures are reported as non-transient apply failures
            if (e instanceof NonTransientTransformationException) {
                // The original exception is kept as the cause, so its message and stack stay
                // available to the caller.
                throw new NonTransientApplyExecutionException(e);
            }
            throw e;
        }
    }

    @Override
    public String entryType() {
        return eventTypeName;
    }
}
