package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;

import java.util.concurrent.CompletableFuture;

/**
 * Defines the contract for components interested in the successful application of a {@link Entry} to their own state
 * machine.
 */
public interface LogEntryAppliedConsumer {

    /**
     * Notifies an interested party that a given {@code entry} was successfully applied to the user's state machine.
     *
     * @param entry                    the {@link Entry} which was successfully applied
     * @param responseCompletionAction a callback of type {@link CompletionCallback} which should take action on result of consuming {@code entry}
     */
    void markApplied(Entry entry, CompletionCallback responseCompletionAction);

    /**
     * The callback operation towards which the {@link LogEntryProcessor} can union the state of the {@link
     * AppendEntryResponse}. This for thhem constitutes a chance to communicate the successful application of a {@link
     * Entry} on the user's state machine.
     *
     * @see AppendEntryResponse
     */
    interface CompletionCallback {
        void accept(CompletableFuture<AppendEntryResponse> responseFuture);
    }
}
