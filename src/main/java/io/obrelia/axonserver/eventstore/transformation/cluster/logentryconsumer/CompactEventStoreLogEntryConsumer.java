/*
 * Starts compaction of a context's event store when a replicated compact log entry is consumed on
 * this node. The payload is parsed into a CompactEventStore, and the service's startCompacting is
 * called with its compaction id, its context and the principal's user name as a
 * UsernameAuthentication. The thread then waits on block, so the method returns only once
 * compaction has started successfully or has failed. Non-transient transformation failures come
 * out as NonTransientApplyExecutionException; any other exception is rethrown unchanged.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.event.clustered.transformation.CompactEventStore;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.grpc.cluster.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

public class CompactEventStoreLogEntryConsumer implements LogEntryConsumer {

    /**
     * Fully qualified class name of CompactEventStore, returned by entryType.
     */
    public static final String ENTRY_TYPE = CompactEventStore.class.getName();
    private static final Logger log = LoggerFactory.getLogger(CompactEventStoreLogEntryConsumer.class);

    private final EventStoreTransformationService service;

    public CompactEventStoreLogEntryConsumer(EventStoreTransformationService service) {
        this.service = service;
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // A malformed payload throws InvalidProtocolBufferException before startCompacting is
        // called.
        CompactEventStore compactEventStore = CompactEventStore.parseFrom(entry.getSerializedObject().getData());

        // Here the compaction id comes first and the context second, which is the reverse of the
        // order used by the other service calls. The info logs fire on subscription and on
        // success, and both include the context.
        Mono<Void> action = service.startCompacting(compactEventStore.getCompactionId(),
                                                    compactEventStore.getContext(),
                                                    new UsernameAuthentication(compactEventStore.getPrincipal()
                                                                                                .getUser()))
                                   .doOnSubscribe(subscription -> log.info(TransformationAppliedStateJpa.F(""),
                                            compactEventStore.getContext()))
                                   .doOnSuccess(v -> log.info(TransformationAppliedStateJpa.F(""),
                                            compactEventStore.getContext()));
        // block turns the asynchronous result into a thrown exception. Only
        // NonTransientTransformationException is wrapped; any other exception keeps its own type.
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
