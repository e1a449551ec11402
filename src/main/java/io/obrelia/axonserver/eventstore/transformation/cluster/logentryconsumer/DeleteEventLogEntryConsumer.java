/*
 * Deletes one event from a transformation when a replicated delete log entry is consumed on this
 * node. The payload is parsed into a DeleteEvent, and the service's deleteEvent is called with its
 * context, transformation id, token, sequence and principal user. The call is wrapped with trace
 * logs at start and on success and a warn log on error. It blocks until the call completes, so
 * each entry is fully handled before the method returns. Non-transient transformation failures are
 * rethrown as NonTransientApplyExecutionException, and all other failures are rethrown unchanged.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.event.clustered.transformation.DeleteEvent;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.grpc.cluster.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

public class DeleteEventLogEntryConsumer implements LogEntryConsumer {

    /**
     * Fully qualified class name of DeleteEvent, returned by entryType.
     */
    public static final String ENTRY_TYPE = DeleteEvent.class.getName();
    private static final Logger log = LoggerFactory.getLogger(DeleteEventLogEntryConsumer.class);
    private final EventStoreTransformationService service;

    public DeleteEventLogEntryConsumer(EventStoreTransformationService service) {
        this.service = service;
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // A payload that cannot be parsed throws InvalidProtocolBufferException, and nothing is
        // logged or deleted.
        DeleteEvent deleteEvent = DeleteEvent.parseFrom(entry.getSerializedObject().getData());

        // The payload's sequence is passed as the fourth argument of deleteEvent. Per-event logs
        // use trace, which keeps a large run of deletes quiet at normal log levels. doOnError
        // writes a warn log with the throwable before block rethrows it, so a failure is logged
        // here and is also thrown to the caller.
        Mono<Void> action = service.deleteEvent(deleteEvent.getContext(),
                                  deleteEvent.getTransformationId(),
                                  deleteEvent.getToken(),
                                  deleteEvent.getSequence(),
                                  new UsernameAuthentication(deleteEvent.getPrincipal().getUser()))
                                   .doFirst(() -> log.trace(TransformationAppliedStateJpa.F(""),
                                                            deleteEvent.getToken(),
                                                            deleteEvent.getTransformationId(),
                                                            deleteEvent.getContext()))
                                   .doOnSuccess(v -> log.trace(CompactedEventStoreStateJpa.F(""),
                                                               deleteEvent.getToken(),
                                                               deleteEvent.getTransformationId(),
                                                               deleteEvent.getContext()))
                                   .doOnError(throwable -> log.warn(TransformationAppliedStateJpa.F(""),
                                                                    deleteEvent.getToken(),
                                                                    deleteEvent.getTransformationId(),
                                                                    deleteEvent.getContext(),
                                                                    throwable));
        // The error is already logged by doOnError, so the catch only decides whether it is
        // wrapped as NonTransientApplyExecutionException or rethrown as it is.
        try {
            action.block();
        } catch (Exception e) {
            if (e instanceof NonTransientTransformationException) {
                throw new NonTransientApplyExecutionException(e);
            }
            throw e;
        }
    }
}
