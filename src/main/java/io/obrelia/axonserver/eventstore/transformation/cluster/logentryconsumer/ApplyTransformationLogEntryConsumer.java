/*
 * Applies a replicated apply-transformation log entry on this node. consumeLogEntry parses the
 * entry payload and calls the service's startApplying with the context, id, sequence and the
 * entry's principal user. It then blocks until that call completes, so the entry is fully handled
 * on the calling thread before the method returns. Non-transient transformation failures are
 * rethrown as NonTransientApplyExecutionException; any other failure propagates unchanged.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.event.clustered.transformation.ApplyTransformation;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.grpc.cluster.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

public class ApplyTransformationLogEntryConsumer implements LogEntryConsumer {

    /**
     * Fully qualified class name of ApplyTransformation, returned by entryType.
     */
    public static final String ENTRY_TYPE = ApplyTransformation.class.getName();

    private static final Logger log = LoggerFactory.getLogger(ApplyTransformationLogEntryConsumer.class);
    private final EventStoreTransformationService service;

    public ApplyTransformationLogEntryConsumer(EventStoreTransformationService service) {
        this.service = service;
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // A malformed payload throws InvalidProtocolBufferException out of this method before the
        // service is called.
        ApplyTransformation applyTransformation = ApplyTransformation.parseFrom(entry.getSerializedObject().getData());

        // The authentication is built from the user name in the entry's principal. The info logs
        // are attached to subscription and success, so nothing is logged until block subscribes.
        Mono<Void> action = service.startApplying(applyTransformation.getContext(),
                                        applyTransformation.getId(),
                                        applyTransformation.getSequence(),
                                        new UsernameAuthentication(applyTransformation.getPrincipal().getUser()))
                                   .doOnSubscribe(subscription -> log.info(CompactedEventStoreStateJpa.F(""),
                                                                           applyTransformation.getId(),
                                                                           applyTransformation.getContext()))
                                   .doOnSuccess(v -> log.info(CompactedEventStoreStateJpa.F(""),
                                                              applyTransformation.getId()));
        // block waits for the result and rethrows its error. Non-transient transformation errors
        // are wrapped in NonTransientApplyExecutionException, and all other errors are rethrown as
        // they are.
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
