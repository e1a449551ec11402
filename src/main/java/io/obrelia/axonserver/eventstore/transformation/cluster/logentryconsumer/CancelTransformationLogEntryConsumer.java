/*
 * Cancels a transformation when its replicated cancel log entry is consumed on this node. The
 * entry payload is parsed into a CancelTransformation, and the service's cancel is called with its
 * context, id and principal user. The call blocks until the cancel completes. A
 * NonTransientTransformationException is rethrown wrapped in NonTransientApplyExecutionException,
 * while other errors pass through unchanged.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.event.clustered.transformation.CancelTransformation;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.grpc.cluster.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

public class CancelTransformationLogEntryConsumer implements LogEntryConsumer {

    /**
     * Fully qualified class name of CancelTransformation, returned by entryType.
     */
    public static String ENTRY_TYPE = CancelTransformation.class.getName();
    private static final Logger log = LoggerFactory.getLogger(CancelTransformationLogEntryConsumer.class);
    private final EventStoreTransformationService service;

    public CancelTransformationLogEntryConsumer(EventStoreTransformationService service) {
        this.service = service;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // A payload that cannot be parsed fails here with InvalidProtocolBufferException, and
        // cancel is never called.
        CancelTransformation cancelTransformation = CancelTransformation.parseFrom(entry.getSerializedObject().getData());

        // Logging is attached to subscription and success only, so a failed cancel is reported
        // just through the exception thrown from block.
        Mono<Void> action = service.cancel(
                cancelTransformation.getContext(),
                cancelTransformation.getId(),
                new UsernameAuthentication(cancelTransformation.getPrincipal().getUser()))
                .doOnSubscribe(subscription -> log.info(CompactedEventStoreStateJpa.F(""),
                         cancelTransformation.getId(),
                         cancelTransformation.getContext()))
                .doOnSuccess(v -> log.info(TransformationAppliedStateJpa.F(""),
                           cancelTransformation.getId()));
        // Blocking keeps the cancel synchronous with entry consumption; the catch separates
        // non-transient errors from all other errors.
        try {
            action.block();
        } catch (Exception e) {
            if (e instanceof NonTransientTransformationException) {
                throw new NonTransientApplyExecutionException(e);
            }
            throw e;
        }
    }

    /**
     * Returns the CancelTransformation class name held in ENTRY_TYPE.
     */
    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }
}
