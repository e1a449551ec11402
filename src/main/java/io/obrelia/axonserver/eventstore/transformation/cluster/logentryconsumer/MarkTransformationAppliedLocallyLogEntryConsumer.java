/*
 * Applies a replicated log entry that records one node having applied a transformation locally. It
 * marks that node as applied for the transformation id, then checks whether all nodes have applied
 * it. When that check is true, it marks the transformation applied for the context through
 * MarkTransformationApplied. The chain is blocked, and non-transient transformation failures are
 * rethrown as non-transient apply failures.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.event.clustered.transformation.MarkTransformationAppliedLocally;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.apply.MarkTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.AppliedClusterNodesStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.grpc.cluster.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarkTransformationAppliedLocallyLogEntryConsumer implements LogEntryConsumer {

    private static final Logger logger = LoggerFactory.getLogger(MarkTransformationAppliedLocallyLogEntryConsumer.class);
    private final MarkTransformationApplied markTransformationApplied;
    private final AppliedClusterNodesStore appliedClusterNodesStore;

    /**
     * Routing key returned by entryType: the fully qualified class name of the payload message
     * type.
     */
    public static final String eventTypeName = MarkTransformationAppliedLocally.class.getName();

    public MarkTransformationAppliedLocallyLogEntryConsumer(
            MarkTransformationApplied markTransformationApplied,
            AppliedClusterNodesStore appliedClusterNodesStore) {
        this.markTransformationApplied = markTransformationApplied;
        this.appliedClusterNodesStore = appliedClusterNodesStore;
    }

    @Override
    public String entryType() {
        return eventTypeName;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // A malformed payload makes parseFrom throw outside the try block, so it propagates
        // without being wrapped.
        MarkTransformationAppliedLocally markTransformationAppliedLocally = MarkTransformationAppliedLocally.parseFrom(
                entry.getSerializedObject().getData());
        String context = markTransformationAppliedLocally.getContext();
        String id = markTransformationAppliedLocally.getId();
        String nodeId = markTransformationAppliedLocally.getNodeId();
        // block returns null when the filter empties the chain, which means this entry recorded
        // its node but other nodes are still pending.
        try {
            // The node store is keyed by transformation id and node id only; the context is used
            // just for logging and for the final markApplied call.
            appliedClusterNodesStore.markAsApplied(id, nodeId)
                    .doOnSuccess(v -> {
                        logger.info(CompactedEventStoreStateJpa.F(""),
                                    id,
                                    context,
                                    nodeId);
                    })
                    .then(appliedClusterNodesStore.allApplied(markTransformationAppliedLocally.getId()))
                    .filter(allApplied -> allApplied)
                    .flatMap(allApplied -> markTransformationApplied.markApplied(context, id)
                            .doOnSubscribe(s -> logger.info(
                                    CompactedEventStoreStateJpa.F(""),
                                    id,
                                    context))
                            .doOnSuccess(v -> logger.info(CompactedEventStoreStateJpa.F(""), id, context)))
                    .block();
        } catch (Exception e) {
            // non-transient transformation failures are reported as non-transient apply failures
            if (e instanceof NonTransientTransformationException) {
                throw new NonTransientApplyExecutionException(e);
            }
            // All other exceptions are rethrown unchanged.
            throw e;
        }
    }

}
