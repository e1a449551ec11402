package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.Entry;

import reactor.core.publisher.Flux;

/**
 * Implementations of this interface are able to consume {@link Entry} objects of a specific entry type which was
 * inserted in the raft log and is now up to consume for updating a state machine.
 */
public interface LogEntryConsumer {

    /**
     * The {@link Entry#getSerializedObject()} {@link io.obrelia.axonserver.grpc.SerializedObject#getType()} this
     * consumer can consume and thus process.
     *
     * @return the serialized object type this consumer can process
     */
    String entryType();

    default Flux<ApplyMilestone> consume(String groupId, Entry entry){
        try {
            consumeLogEntry(groupId, entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    /**
     * If the application of this {@link Entry} needs to be done serially, use this property return true
     */
    default boolean syncExecution(){
        return false;
    }

    /**
     * Consumes the given {@code entry} for the raft group with given {@code groupId}. This entry represents
     * committed delta to the state machine.
     *
     * @param groupId the group id of the raft group for which this {@code entry} needs to be consumed
     * @param entry   the committed delta to consume on the state machine
     * @throws Exception if an exception occurs consuming this committed delta
     */
    @SuppressWarnings("unused")
    default void consumeLogEntry(String groupId, Entry entry) throws Exception {
    }
}
