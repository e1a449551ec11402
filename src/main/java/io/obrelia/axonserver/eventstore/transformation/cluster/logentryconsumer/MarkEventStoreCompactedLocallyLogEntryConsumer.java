/*
 * Applies a replicated log entry that records one node finishing compaction of a context's event
 * store. It parses the payload, records that node as compacted for the compaction id, and then
 * asks the same store whether all nodes have compacted. Only when that answer is true does it mark
 * the whole event store compacted through MarkEventStoreCompacted. The reactive chain is blocked
 * so the entry is applied synchronously on the calling thread.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.event.clustered.transformation.MarkEventStoreCompactedLocally;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedClusterNodeStore;
import io.obrelia.axonserver.eventstore.transformation.compact.MarkEventStoreCompacted;
import io.obrelia.axonserver.grpc.cluster.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarkEventStoreCompactedLocallyLogEntryConsumer implements LogEntryConsumer {

    private static final Logger logger = LoggerFactory.getLogger(MarkEventStoreCompactedLocallyLogEntryConsumer.class);
    /**
     * Routing key for this consumer, returned by entryType; it is the fully qualified class name
     * of the payload message type.
     */
    public static final String eventTypeName  = MarkEventStoreCompactedLocally.class.getName();
    private final CompactedClusterNodeStore compactedClusterNodeStore;
    private final MarkEventStoreCompacted markEventStoreCompacted;

    public MarkEventStoreCompactedLocallyLogEntryConsumer(CompactedClusterNodeStore compactedClusterNodeStore, MarkEventStoreCompacted markEventStoreCompacted) {
        this.compactedClusterNodeStore = compactedClusterNodeStore;
        this.markEventStoreCompacted = markEventStoreCompacted;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // The payload is a protobuf message inside the entry's serialized object. A malformed
        // payload makes parseFrom throw here, before the try block, so that failure is never
        // wrapped.
        MarkEventStoreCompactedLocally markEventStoreCompactedLocally = MarkEventStoreCompactedLocally.parseFrom(entry.getSerializedObject().getData());
        String context = markEventStoreCompactedLocally.getContext();
        String compactionId = markEventStoreCompactedLocally.getCompactionId();
        String nodeId = markEventStoreCompactedLocally.getNodeId();
        // block waits for the whole chain. When not all nodes have compacted yet, the chain ends
        // empty, block returns null and the method simply returns.
        try {
            // then drops the markCompacted result and subscribes to allCompacted only after
            // markCompacted completes, so the check runs after this node's mark is recorded. A
            // false answer is dropped by filter, so the flatMap, and with it the global mark, runs
            // only on true.
            compactedClusterNodeStore.markCompacted(context, compactionId, nodeId)
                    .doOnSuccess(v -> {
                        logger.info(TransformationAppliedStateJpa.F(""), context, nodeId, compactionId);
                    })
                    .then(compactedClusterNodeStore.allCompacted(compactionId))
                    .filter(allCompacted -> allCompacted)
                    .flatMap(allCompacted ->
                             markEventStoreCompacted.markCompacted(compactionId, context)
                                                    .doOnSubscribe(s -> {
                                                        logger.info(TransformationAppliedStateJpa.F(""), context, compactionId);
                                                    })
                            .doOnSuccess(v -> {
                                logger.info(TransformationAppliedStateJpa.F(""), compactionId, context);
                            })
                    )
                    .block();
        } catch (Exception e) {
            // non-transient transformation failures are reported as non-transient apply failures
            if (e instanceof NonTransientTransformationException) {
                throw new NonTransientApplyExecutionException(e);
            }
            // Any other exception, including one raised through block, is rethrown as caught.
            throw e;
        }
    }

    @Override
    public String entryType() {
        return eventTypeName;
    }
}
